package stubs;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Works the dialogs as a user would, one step after another: a label presses the showing button
 * of that label; "#N=text" types text into the N-th showing text field of a window; "@item" chooses
 * that item in the showing combo box; "!title" closes the showing window of that title with its
 * window close control. As a main class it takes the steps, then "--", then the main
 * class to run and its arguments.
 */
public class Buttons extends Thread {

    private final String[] steps;

    public Buttons(String... steps) {
        this.steps = steps;
        setDaemon(true);
    }

    public void run() {
        try {
            for (String step : steps) {
                boolean typing = step.startsWith("#");
                int index = typing ? Integer.parseInt(step.substring(1, step.indexOf('='))) : 1;
                Component target = null;
                while (target == null) {
                    Thread.sleep(200);
                    for (Window window : Window.getWindows()) {
                        List<Component> found = new ArrayList<>();
                        if (!window.isShowing()) {
                            continue;
                        }
                        if (!step.startsWith("!")) {
                            find(window, typing ? null : step, found);
                        } else if (window instanceof Dialog && step.substring(1).equals(((Dialog) window).getTitle())) {
                            found.add(window);
                        }
                        if (found.size() >= index && target == null) {
                            target = found.get(index - 1);
                        }
                    }
                }
                Thread.sleep(300);
                System.err.println("Buttons: " + step);
                final Component component = target;
                EventQueue.invokeLater(() -> {
                    if (step.startsWith("!")) {
                        component.dispatchEvent(new WindowEvent((Window) component, WindowEvent.WINDOW_CLOSING));
                    } else if (step.startsWith("@")) {
                        ((JComboBox) component).setSelectedItem(step.substring(1));
                    } else if (typing) {
                        ((JTextField) component).setText(step.substring(step.indexOf('=') + 1));
                    } else {
                        ((AbstractButton) component).doClick();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** the showing buttons with this label, the combo boxes for "@item", or with a null label the text fields */
    private static void find(Container container, String label, List<Component> found) {
        for (Component component : container.getComponents()) {
            if (component.isShowing() && (label == null ? component instanceof JTextField
                : label.startsWith("@") ? component instanceof JComboBox
                : component instanceof AbstractButton && label.equals(((AbstractButton) component).getText()))) {
                found.add(component);
            }
            if (component instanceof Container) {
                find((Container) component, label, found);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        int split = Arrays.asList(args).indexOf("--");
        new Buttons(Arrays.copyOfRange(args, 0, split)).start();
        Class.forName(args[split + 1]).getMethod("main", String[].class)
            .invoke(null, (Object) Arrays.copyOfRange(args, split + 2, args.length));
    }
}
