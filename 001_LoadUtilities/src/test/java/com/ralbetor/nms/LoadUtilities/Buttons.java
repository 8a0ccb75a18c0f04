package com.ralbetor.nms.LoadUtilities;

import java.awt.EventQueue;
import java.awt.Window;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

/**
 * Presses the dialogs' buttons by their labels, in order, as a user would. As a main class it
 * takes the labels, then "--", then the main class to run and its arguments.
 */
class Buttons extends Thread {

    private final String[] labels;

    Buttons(String... labels) {
        this.labels = labels;
        setDaemon(true);
    }

    public void run() {
        try {
            for (String label : labels) {
                AbstractButton button = null;
                while (button == null) {
                    Thread.sleep(200);
                    for (Window window : Window.getWindows()) {
                        if (window.isShowing() && button == null) {
                            button = find(window, label);
                        }
                    }
                }
                Thread.sleep(300);
                System.err.println("Buttons: pressing <" + label + ">");
                final AbstractButton pressed = button;
                EventQueue.invokeAndWait(pressed::doClick);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static AbstractButton find(java.awt.Container container, String label) {
        for (java.awt.Component component : container.getComponents()) {
            if (component instanceof AbstractButton && component.isShowing()
                && label.equals(((AbstractButton) component).getText())) {
                return (AbstractButton) component;
            }
            if (component instanceof java.awt.Container) {
                AbstractButton button = find((java.awt.Container) component, label);
                if (button != null) {
                    return button;
                }
            }
        }
        return null;
    }

    public static void main(String[] args) throws Exception {
        int split = Arrays.asList(args).indexOf("--");
        new Buttons(Arrays.copyOfRange(args, 0, split)).start();
        Class.forName(args[split + 1]).getMethod("main", String[].class)
            .invoke(null, (Object) Arrays.copyOfRange(args, split + 2, args.length));
    }
}
