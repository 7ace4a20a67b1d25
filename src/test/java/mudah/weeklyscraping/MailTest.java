/*
 * Sends mail through Utility to the local GreenMail server and reads it back with MailServer.take,
 * which also deletes what it returns, so each test finds only its own mail. Before each test the
 * server is started, which does nothing after the first call, and user.dir points at a fresh temp
 * directory where the CSV under Data is written. After each test user.dir is set back.
 */
package mudah.weeklyscraping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;

import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.commons.io.IOUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Mail sent through the GreenMail stand-in.
 */
class MailTest {

	@TempDir
	Path workingDir;

	/**
	 * Kept so restore can put user.dir back for the later tests in the same JVM.
	 */
	private String checkoutDir;

	@BeforeEach
	void start() throws Exception {
		MailServer.start();
		checkoutDir = System.getProperty("user.dir");
		System.setProperty("user.dir", workingDir.toString());
	}

	@AfterEach
	void restore() {
		System.setProperty("user.dir", checkoutDir);
	}

	@Test
	void sendMailReachesEveryAddressOfTheList() throws Exception {
		// Two recipients go in one comma-separated string, and the loop expects each to get
		// exactly one copy.
		Utility.sendMail("Weekly run", "All listings scraped", "one@list.example, two@list.example");

		for (String address : new String[] { "one@list.example", "two@list.example" }) {
			List<MimeMessage> mails = MailServer.take(address);
			assertEquals(1, mails.size());
			assertEquals("Weekly run", mails.get(0).getSubject());
			// Trimmed because the text body may end with a line break.
			assertEquals("All listings scraped", mails.get(0).getContent().toString().trim());
			assertEquals("sender@mailer.example", ((InternetAddress) mails.get(0).getFrom()[0]).getAddress());
		}
	}

	@Test
	void sendMailWithAttachmentAttachesTheDaysCsv() throws Exception {
		// The dated folder must exist before the CSV is saved into it.
		Utility.createDataFolder("2026-12-14");
		Utility.saveDataToCsvFile("Taman Desa,RM 450000", "houses", "2026-12-14");
		Utility.saveDataToCsvFile("Bangsar,RM 900000", "houses", "2026-12-14");

		Utility.sendMailWithAttachment("houses Scripts Results : ", "Hello All", "csv@list.example", "houses",
				"2026-12-14");

		List<MimeMessage> mails = MailServer.take("csv@list.example");
		assertEquals(1, mails.size());
		Multipart parts = (Multipart) mails.get(0).getContent();
		assertEquals("Hello All", parts.getBodyPart(0).getContent().toString().trim());
		Part csv = parts.getBodyPart(1);
		assertEquals("houses.csv", csv.getFileName());
		// The attachment carries the file as saved: two lines in call order, each ended by CRLF.
		assertEquals("Taman Desa,RM 450000\r\nBangsar,RM 900000\r\n",
				IOUtils.toString(csv.getInputStream(), "UTF-8"));
	}

	@Test
	void sendMailWithAttachmentWithoutTheCsvPrintsTheFailureAndSendsNothing() throws Exception {
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// The failure is only printed, not thrown, so the console is captured. The finally block
		// restores System.out even if the call throws.
		System.setOut(new PrintStream(printed, true));
		try {
			// No CSV was saved under this name, so there is no file to attach.
			Utility.sendMailWithAttachment("none Scripts Results : ", "Hello All", "none@list.example", "none",
					"2026-12-14");
		} finally {
			System.setOut(console);
		}

		assertTrue(printed.toString().startsWith("Issue while sending Build Status"), printed.toString());
		assertEquals(0, MailServer.take("none@list.example").size());
	}
}
