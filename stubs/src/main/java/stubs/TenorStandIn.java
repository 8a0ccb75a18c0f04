/*
 * Stand-in for the Tenor gateway and the vendor's web/FTP site, which are not on this machine.
 * All of it listens on 127.0.0.1 only:
 *  - FTP (port tenor.ftpPort, 21 as the loader expects): user admin/admin whose home
 *    is a copy of the sample Tenor disk data/tenor, so uploads and deletes never touch the
 *    sample; user user/password whose home holds the vendor's ralbetor_code/ folder. A RETR of
 *    reset.sys is the Tenor's reset: it is printed and counted, and the connection is dropped.
 *  - the Tenor's telnet command line (port tenor.telnetPort, 23), see TelnetStandIn.
 *  - the vendor's web site (port site.port, 8080), see SiteStandIn.
 * Settings are system properties: stubs.data (the data folder, default stubs/data),
 * tenor.serial, tenor.version and tenor.product (as SoftwareLoader.getProductType(int) numbers);
 * tests may also change them, and loadjbc, on a running stand-in.
 */
package stubs;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.DefaultFtpReply;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

public class TenorStandIn {

    public static final String HOST = "127.0.0.1";

    public final File data;
    public final File disk;
    public volatile String serial;
    public volatile String version;
    public volatile int product;
    /** what "debug loadjbc" answers: the code between the brackets is its result */
    public volatile String loadjbc = "loadjbc done (0)";
    public volatile int resets = 0;

    private FtpServer ftp;
    private TelnetStandIn telnet;
    private SiteStandIn site;

    public TenorStandIn(File data, String serial, String version, int product) throws IOException {
        this.data = data.getAbsoluteFile();
        this.serial = serial;
        this.version = version;
        this.product = product;
        disk = Files.createTempDirectory("tenor-disk").toFile();
        copy(new File(this.data, "tenor").toPath(), disk.toPath());
    }

    /** A stand-in with the settings given as system properties. */
    public static TenorStandIn fromSettings() throws IOException {
        return new TenorStandIn(new File(System.getProperty("stubs.data", "stubs/data")),
                System.getProperty("tenor.serial", "B005-003774"),
                System.getProperty("tenor.version", "P102"),
                Integer.getInteger("tenor.product", 1));
    }

    public void start() throws Exception {
        FtpServerFactory serverFactory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress(HOST);
        listener.setPort(Integer.getInteger("tenor.ftpPort", 21));
        serverFactory.addListener("default", listener.createListener());
        UserManager users = new PropertiesUserManagerFactory().createUserManager();
        users.save(user("admin", "admin", disk));
        users.save(user("user", "password", new File(data, "site")));
        serverFactory.setUserManager(users);
        serverFactory.setFtplets(Collections.singletonMap("reset", new DefaultFtplet() {
            public FtpletResult beforeCommand(FtpSession session, FtpRequest request)
                    throws FtpException, IOException {
                if ("RETR".equalsIgnoreCase(request.getCommand()) && "reset.sys".equals(request.getArgument())) {
                    resets++;
                    System.out.println("The Tenor was reset.");
                    session.write(new DefaultFtpReply(421, "The Tenor is resetting."));
                    return FtpletResult.DISCONNECT;
                }
                return FtpletResult.DEFAULT;
            }
        }));
        ftp = serverFactory.createServer();
        ftp.start();
        telnet = new TelnetStandIn(this, Integer.getInteger("tenor.telnetPort", 23));
        telnet.start();
        site = new SiteStandIn(new File(data, "site"), Integer.getInteger("site.port", 8080));
        site.start();
    }

    public void stop() {
        if (ftp != null) {
            ftp.stop();
        }
        if (telnet != null) {
            telnet.stop();
        }
        if (site != null) {
            site.stop();
        }
    }

    private static BaseUser user(String name, String password, File home) {
        BaseUser user = new BaseUser();
        user.setName(name);
        user.setPassword(password);
        user.setHomeDirectory(home.getAbsolutePath());
        user.setAuthorities(List.<Authority>of(new WritePermission()));
        return user;
    }

    public static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    public static void main(String[] args) throws Exception {
        TenorStandIn tenor = fromSettings();
        tenor.start();
        System.out.println("Tenor " + tenor.serial + " " + tenor.version + " (product " + tenor.product
                + "): FTP and telnet on " + HOST + ", disk " + tenor.disk);
        System.out.println("Vendor site: " + tenor.site.url());
    }
}
