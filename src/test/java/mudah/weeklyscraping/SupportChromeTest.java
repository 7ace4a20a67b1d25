/*
 * Runs Support against one Chromium session that all tests share: startChrome initializes it once
 * before them and endSession quits it after them, so each test loads PAGE itself. file, content
 * and todayDate are set before initialize because the chrome start is expected to mail content
 * under a subject built from file and to fill todayDate. The first test checks both.
 */
package mudah.weeklyscraping;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;

/**
 * Chromium through stubs/chromedriver, under xvfb-run, on a local page.
 */
class SupportChromeTest {

	static final String PAGE = SupportTest.PAGE;

	@BeforeAll
	static void startChrome() throws Exception {
		MailServer.start();
		Support.file = "houses";
		Support.content = "Houses for sale";
		// Cleared so the later assertion shows that initialize set it.
		Support.todayDate = null;
		Support.initialize("chrome");
	}

	@AfterAll
	static void endSession() {
		Support.quitDriver();
		Support.driver = null;
	}

	@Test
	void chromeStartMailsAndSetsTodayDate() throws Exception {
		// The mail was sent during startChrome, and no other test in this class sends one.
		List<MimeMessage> mails = MailServer.take("reports@scraper.example");
		assertEquals(1, mails.size());
		assertEquals("houses Script Inserted for", mails.get(0).getSubject().trim());
		assertEquals("Houses for sale", mails.get(0).getContent().toString().trim());
		assertEquals(Utility.getTodayDate(), Support.todayDate);

		Support.get(PAGE);
		assertEquals("Listings", Support.getTitle());
	}

	@Test
	void javaScriptClickAndScroll() throws Exception {
		Support.get(PAGE);
		// Each of the three JavaScript click forms, by locator, by element and
		// jsClickOnWebElement, must leave the browser on the next page.
		Support.jSClick(By.id("next"));
		assertEquals("Next", Support.getTitle());
		Support.get(PAGE);
		Support.jSClick(Support.getWebElement(By.id("next")));
		assertEquals("Next", Support.getTitle());
		Support.get(PAGE);
		Support.jsClickOnWebElement(By.id("next"));
		assertEquals("Next", Support.getTitle());

		Support.get(PAGE);
		Support.scrollToElement(By.id("bottom"));
		// The test only needs an offset above 2000 pixels to prove the page scrolled to the far
		// element.
		assertTrue(pageYOffset() > 2000, "scrolled to " + pageYOffset());
		Support.get(PAGE);
		Support.scrollDown("500");
		assertEquals(500, pageYOffset());
	}

	@Test
	void screenshotSavedUnderData(@TempDir Path workingDir) throws Exception {
		String checkoutDir = System.getProperty("user.dir");
		// The screenshot is expected under user.dir/Data, so user.dir points at the temp directory
		// and is restored in finally.
		System.setProperty("user.dir", workingDir.toString());
		try {
			Support.get(PAGE);
			Support.takeScreenshots("listings");
		} finally {
			System.setProperty("user.dir", checkoutDir);
		}
		byte[] png = Files.readAllBytes(workingDir.resolve("Data/listings.png"));
		// Compares the first four bytes with the start of the PNG signature.
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, Arrays.copyOf(png, 4));
	}

	private static long pageYOffset() {
		// longValue works whichever Number subtype executeScript returns.
		return ((Number) ((JavascriptExecutor) Support.driver).executeScript("return window.pageYOffset;")).longValue();
	}
}
