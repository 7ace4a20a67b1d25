/*
 * Exercises Support's static browser helpers on an HtmlUnit session. openPage initializes a
 * session before each test and loads PAGE, so every test starts on the listing page, and
 * endSession quits the last driver when all are done. Some tests close, quit or replace
 * Support.driver to reach the relaunch paths, then set it to null or to a new session. The last
 * test runs ListingExample in a child JVM to check that its results are mailed when that JVM ends.
 */
package mudah.weeklyscraping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeout;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.apache.commons.io.IOUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebDriverException;

import mudah.weeklyscraping.example.ListingExample;

/**
 * One HtmlUnit session, as initialize opens it for any name but chrome, firefox and
 * internetExplorer, on a local page. An absent element costs the 5-second implicit wait.
 */
class SupportTest {

	/**
	 * Resolved from the test class path, so the pages need no web server.
	 */
	static final String PAGE = SupportTest.class.getResource("page.html").toString();
	static final String NEXT = SupportTest.class.getResource("next.html").toString();

	@BeforeEach
	void openPage() throws Exception {
		// Runs before each test, so a test still gets a session when the one before it quit the
		// driver.
		Support.initialize("htmlunit");
		Support.get(PAGE);
	}

	@AfterAll
	static void endSession() {
		Support.quitDriver();
		Support.driver = null;
	}

	@Test
	void relaunchGivesNewSessionAndCloseAndQuitEndIt() throws Exception {
		WebDriver first = Support.getWebDriver();
		WebDriver relaunched = Support.reLaunchedBrowser();
		// reLaunchedBrowser must return a new driver and make it the one getWebDriver hands out.
		assertNotSame(first, relaunched);
		assertSame(relaunched, Support.getWebDriver());
		Support.get(NEXT);
		assertEquals("Next", Support.getTitle());

		// closeDriver is an instance method, so a throwaway Support calls it. After the close,
		// getTitle must throw.
		new Support().closeDriver();
		assertThrows(Exception.class, Support::getTitle);
		Support.quitDriver();
		assertThrows(Exception.class, () -> Support.get(PAGE));
		// Nulled so the quit session is not left in the static field.
		Support.driver = null;
	}

	@Test
	void pagesLoad() throws Exception {
		Support.loadUrl(NEXT);
		assertEquals("Next", Support.getTitle());
		assertEquals(NEXT, Support.getCurrentUrl());
		assertEquals(NEXT, new Support().getCurrentPageUrl());
		assertTrue(Support.getPageSource().contains("More listings"));
		Support.refreshBrowser(Support.driver);
		assertEquals(NEXT, Support.getCurrentUrl());

		// The two-argument loadUrl returns the driver it loaded into, here the same one.
		assertSame(Support.driver, Support.loadUrl(Support.driver, PAGE));
		assertEquals("Listings", Support.getTitle());

		// A browser that has died and fails every call: the third load relaunches it.
		Support.quitDriver();
		// The proxy throws WebDriverException from every method, acting as a dead browser without
		// killing a real one.
		Support.driver = (WebDriver) Proxy.newProxyInstance(WebDriver.class.getClassLoader(),
				new Class<?>[] { WebDriver.class }, (proxy, method, args) -> {
					throw new WebDriverException("browser gone");
				});
		// The preemptive timeout fails the test instead of letting it hang if retries never stop.
		// The returned driver must be the new Support.driver, showing NEXT.
		WebDriver relaunched = assertTimeoutPreemptively(Duration.ofSeconds(30),
				() -> Support.loadUrl(Support.driver, NEXT));
		assertSame(Support.driver, relaunched);
		assertEquals("Next", Support.getTitle());
	}

	@Test
	void elementsFound() throws Exception {
		assertEquals("Taman Desa", Support.getWebElement(By.id("heading")).getText());
		assertEquals(2, Support.getWebElements(By.cssSelector("input[type=checkbox]")).size());
		assertTrue(Support.verifyElementPresent(By.id("heading")));
		assertFalse(Support.verifyElementPresent(By.id("absent")));
		// Present elements must come back in under a second, far inside the 5-second implicit
		// wait.
		assertTimeout(Duration.ofSeconds(1), () -> Support.waitForElement(By.id("heading")));
		assertTimeout(Duration.ofSeconds(1), () -> Support.waitForWebElement(By.id("heading"), PAGE));
		assertEquals("next", Support.clickableWebElement(By.id("next")).getAttribute("id"));
		assertEquals("hidden", Support.hiddenWebElement(By.id("hidden")).getAttribute("id"));
		assertEquals(1, Support.hiddenWebElements(By.id("hidden")).size());
		assertTrue(Support.selectableWebElement(By.id("checked")));

		// Not clickable within 20 seconds: the relaunched browser goes back to currenturl.
		Support.currenturl = PAGE;
		Support.get(NEXT);
		assertEquals("next", assertTimeoutPreemptively(Duration.ofSeconds(60),
				() -> Support.clickableWebElement(By.id("next"))).getAttribute("id"));
	}

	@Test
	void elementState() throws Exception {
		assertTrue(Support.isWebElementDisplayed(By.id("heading")));
		assertFalse(Support.isWebElementDisplayed(Support.hiddenWebElement(By.id("hidden"))));
		assertTrue(Support.isWebElementEnabled(By.id("query")));
		assertFalse(Support.isWebElementEnabled(By.id("disabled")));
		assertTrue(Support.isWebElementSelected(By.id("checked")));
		assertFalse(Support.isWebElementSelected(By.id("unchecked")));
	}

	@Test
	void textAndAttributesRead() throws Exception {
		assertEquals("Taman Desa", Support.getWebElementText(By.id("heading")));
		assertEquals("Next page", Support.getWebElementText(Support.getWebElement(By.id("next"))));
		assertEquals("ad-1", Support.getWebElementAttribute(By.id("heading"), "data-ref"));
		assertEquals("ad-1", Support.getWebElementAttribute(Support.getWebElement(By.id("heading")), "data-ref"));

		// A missing element or attribute yields an empty string rather than null or an exception.
		// The absent lookup costs the implicit wait.
		assertEquals("", Support.getWebElementText(By.id("absent")));
		assertEquals("", Support.getWebElementAttribute(By.id("absent"), "data-ref"));
		assertEquals("", Support.getWebElementAttribute(By.id("heading"), "data-price"));
		assertEquals("", Support.getWebElementAttribute(Support.getWebElement(By.id("heading")), "data-price"));
	}

	@Test
	void clickSubmitAndType() throws Exception {
		Support.clickOnWebElement(By.id("next"));
		assertEquals("Next", Support.getTitle());
		Support.get(PAGE);
		Support.clickOnWebElement(Support.getWebElement(By.id("next")));
		assertEquals("Next", Support.getTitle());

		Support.get(PAGE);
		Support.sendKey(By.id("query"), "bangsar");
		// Typing into an absent element is expected not to throw, and the query field keeps its
		// text.
		Support.sendKey(By.id("absent"), "bangsar");
		Support.submit(By.id("query"));
		// The submit is expected to load NEXT with the field as the q query parameter.
		assertEquals(NEXT + "?q=bangsar", Support.getCurrentUrl());
		Support.get(PAGE);
		Support.sendKey(By.id("query"), "ampang");
		Support.submit(Support.getWebElement(By.id("query")));
		assertEquals(NEXT + "?q=ampang", Support.getCurrentUrl());
	}

	@Test
	void pauses() throws Exception {
		long start = System.nanoTime();
		// The argument is in milliseconds: at least 300 ms must pass.
		Support.waitTill(300);
		assertTrue(System.nanoTime() - start >= 300_000_000L);
		// The no-argument form must pause at least 3 more seconds, 3.3 seconds since start in
		// total.
		new Support().waitTill();
		assertTrue(System.nanoTime() - start >= 3_300_000_000L);
	}

	/**
	 * The example caller in a JVM of its own: it starts HtmlUnit, sets file, content and
	 * todayDate, saves its lines and ends, and the exit hook mails them.
	 */
	@Test
	void resultsMailedWhenTheJvmEnds(@TempDir Path workingDir) throws Exception {
		MailServer.start();
		// The child gets this JVM's java binary, class path, SMTP port and trust store, so it can
		// reach GreenMail over SMTPS. The temp working directory receives its Data folder, and
		// inheritIO shows its output in the test log.
		Process script = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Dmail.smtp.host=127.0.0.1", "-Dmail.smtp.port=" + System.getProperty("mail.smtp.port"),
				"-Djavax.net.ssl.trustStore=" + System.getProperty("javax.net.ssl.trustStore"),
				"-Djavax.net.ssl.trustStorePassword=changeit", "-cp", System.getProperty("java.class.path"),
				ListingExample.class.getName(), "htmlunit").directory(workingDir.toFile()).inheritIO().start();
		// Exit code 0 means ListingExample reached its System.exit(0) after saving every ad.
		assertEquals(0, script.waitFor());

		String csv = Files.readString(workingDir.resolve("Data/" + Utility.getTodayDate() + "/listings.csv"));
		// The first ad's line: title, price, postcode, state, contact number and email, as
		// ListingExample joins them.
		assertTrue(csv.startsWith("Terrace House In Taman Desa,RM 450000,58100,Kuala Lumpur,0123456789,"
				+ "ali.hassan@homes.example\r\n"), csv);
		List<MimeMessage> mails = MailServer.take("reports@scraper.example");
		assertEquals(1, mails.size());
		assertEquals("listings Scripts Results :", mails.get(0).getSubject().trim());
		Multipart parts = (Multipart) mails.get(0).getContent();
		assertEquals("listings.csv", parts.getBodyPart(1).getFileName());
		// The attachment must match the CSV on disk byte for byte.
		assertEquals(csv, IOUtils.toString(parts.getBodyPart(1).getInputStream(), "UTF-8"));
	}
}
