package mudah.weeklyscraping;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.MimeMessage;

/**
 * The GreenMail stand-in for the library's SMTPS host: SMTPS on 127.0.0.1:3465, POP3 on
 * 127.0.0.1:3110, any password taken. It is started once in the test JVM from the
 * greenmail-standalone jar, in a class loader of its own: GreenMail reads each mail through
 * Session.getDefaultInstance without an authenticator, which the default session that the
 * library makes with one refuses when both share javax.mail.
 */
final class MailServer {

	private static boolean started;

	static synchronized void start() throws Exception {
		if (!started) {
			Properties setup = new Properties();
			setup.setProperty("greenmail.setup.test.smtps", "");
			setup.setProperty("greenmail.setup.test.pop3", "");
			setup.setProperty("greenmail.auth.disabled", "");
			URL jar = new File(System.getProperty("greenmail.jar")).toURI().toURL();
			ClassLoader greenMail = new URLClassLoader(new URL[] { jar }, ClassLoader.getPlatformClassLoader());
			// GreenMail finds its certificate through the context class loader of the threads
			// that it starts.
			Thread.currentThread().setContextClassLoader(greenMail);
			Class<?> runner = greenMail.loadClass("com.icegreen.greenmail.standalone.GreenMailStandaloneRunner");
			runner.getMethod("doRun", Properties.class).invoke(runner.getConstructor().newInstance(), setup);
			Thread.currentThread().setContextClassLoader(MailServer.class.getClassLoader());
			started = true;
		}
	}

	/**
	 * Takes the mail that reached an address off the stand-in, each as a copy that stays
	 * readable.
	 */
	static List<MimeMessage> take(String address) throws Exception {
		Store store = Session.getInstance(new Properties()).getStore("pop3");
		store.connect("127.0.0.1", 3110, address, address);
		Folder inbox = store.getFolder("INBOX");
		inbox.open(Folder.READ_WRITE);
		List<MimeMessage> mails = new ArrayList<>();
		for (Message mail : inbox.getMessages()) {
			mails.add(new MimeMessage((MimeMessage) mail));
			mail.setFlag(Flags.Flag.DELETED, true);
		}
		inbox.close(true);
		store.close();
		return mails;
	}
}
