/*
 * Checks Utility's text extraction, date helpers and file writers. ADDRESS and AGENT are sample
 * listing text reused by several extraction tests, and each expected value pins the exact output,
 * spaces included. The file tests run with user.dir set to a per-test temp directory and restored
 * afterwards, because Utility is expected to write under user.dir/Data.
 */
package mudah.weeklyscraping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Utility's field, date and file jobs, on listing text as a scraping script reads it.
 */
class UtilityTest {

	static final String ADDRESS = "12, Jalan Ampang, 50450 Kuala Lumpur";
	static final String AGENT = "Agent Ali Hassan, call 012-3456789 or mail ali.hassan@homes.example today";

	@TempDir
	Path workingDir;

	private String checkoutDir;

	@BeforeEach
	void enterWorkingDir() {
		checkoutDir = System.getProperty("user.dir");
		System.setProperty("user.dir", workingDir.toString());
	}

	@AfterEach
	void leaveWorkingDir() {
		System.setProperty("user.dir", checkoutDir);
	}

	@Test
	void postcodeFromAddress() throws Exception {
		// Gives the five-digit postcode, or an empty string when the text has none.
		assertEquals("50450", Utility.extractPostalCode(ADDRESS));
		assertEquals("", Utility.extractPostalCode("Jalan Ampang, Kuala Lumpur"));
	}

	@Test
	void streetTextLosesItsLeadingDigit() {
		assertEquals("Jalan Ampang", Utility.removeText("1Jalan Ampang"));
	}

	@Test
	void phoneNumberFromAgentDescription() {
		// The spaces on both sides are part of the match, so callers get them too.
		assertEquals(" 012-3456789 ", Utility.extractPhoneNumber(AGENT));
		assertEquals("", Utility.extractPhoneNumber("Agent Ali Hassan"));
	}

	@Test
	void emailAddressFirstAndLastMatch() {
		String twoMails = "ali@homes.example or office@homes.example";
		assertEquals("ali.hassan@homes.example", Utility.extractEmailAddress(AGENT));
		assertEquals("ali@homes.example", Utility.getEmailAddress(twoMails));
		// With two addresses, getEmailAddress returns the first and emialaddress the last.
		assertEquals("office@homes.example", Utility.emialaddress(twoMails));

		assertEquals("", Utility.extractEmailAddress("no mail"));
		assertEquals("", Utility.getEmailAddress("no mail"));
		assertEquals("", Utility.emialaddress("no mail"));
	}

	@Test
	void stateFromAddress() {
		assertEquals("Kuala Lumpur", Utility.extractLocationFromAddress(ADDRESS));
		// When the text holds no expected state, it comes back unchanged.
		assertEquals("Jalan Tun Razak, Sabah", Utility.extractLocationFromAddress("Jalan Tun Razak, Sabah"));
	}

	@Test
	void everyContactNumberOfAText() {
		assertEquals("0123456789", Utility.getContactnumber("Agent Ali 012-3456789"));
		assertEquals("0123456789", Utility.getContactnumber("Call 012-345 6789 now"));
		// Only digits are kept, and several numbers are joined with " / ". A plain seven-digit run
		// is not taken as a number.
		assertEquals("0123456789 / 0387654321", Utility.getContactnumber("Call 012-3456789 or 03-8765 4321 now"));
		assertEquals("", Utility.getContactnumber("Unit 1234567 sold"));
	}

	@Test
	void phoneNumberFromDottedLine() {
		// The number between the middle dots: the plus sign is dropped and the dash becomes a
		// space.
		assertEquals("6012 3456789", Utility.getPhonenumber("Ali Hassan \u00b7 +6012-3456789 \u00b7 REN 12345"));
	}

	@Test
	void digitsOfPhoneNumber() {
		// Every non-digit is dropped: "+60 12-345 6789" gives 60123456789.
		assertEquals("60123456789", Utility.getPhoneNumber("+60 12-345 6789"));
	}

	@Test
	void titleCase() {
		assertEquals("Taman Desa Jaya", Utility.getStringWithCamelCase("TAMAN desa jAYA"));
		// A double space still yields single-spaced words.
		assertEquals("Taman Desa Jaya", Utility.getStringWithCamelCase("TAMAN  desa jAYA"));
	}

	@Test
	void priceBeforeUnderscore() {
		// Gives the text before the underscore, or the whole text when there is no underscore.
		assertEquals("RM 450000", Utility.getPriceForIProperty("RM 450000_negotiable"));
		assertEquals("RM 450000", Utility.getPriceForIProperty("RM 450000"));
	}

	@Test
	void languagesNamed() {
		// Known languages are joined with " ,", and text naming none gives an empty string.
		assertEquals("English ,Tamil", Utility.getLanguage("Speaks English and Tamil"));
		assertEquals("", Utility.getLanguage("Speaks French"));
	}

	@Test
	void datesOfWeeklyRun() {
		LocalDate today = LocalDate.now();
		// Dates are ISO yyyy-MM-dd, as LocalDate.toString writes them. getEndDate(7) is seven days
		// back, and the tag is the short month with a two-digit year.
		assertEquals(today.toString(), Utility.getTodayDate());
		assertEquals(today.minusDays(7).toString(), Utility.getEndDate(7));
		assertEquals(today.minusDays(1).toString(), Utility.getYesterdayDate());
		assertEquals(today.format(DateTimeFormatter.ofPattern("MMM yy")), Utility.getTag());
	}

	@Test
	void resultsSavedAsCsvUnderDataOfTheDate() throws Exception {
		Utility.createDataFolder("2026-12-14");
		assertTrue(Files.isDirectory(workingDir.resolve("Data/2026-12-14")));
		Path csv = workingDir.resolve("Data/2026-12-14/houses.csv");

		Utility.saveDataToCsvFile("Taman Desa,RM 450000", "houses", "2026-12-14");
		Utility.saveDataToCsvFile("Taman Desa,RM 450000", "houses", "2026-12-14");
		// The plain save appends even an identical line, each ended by CRLF.
		assertEquals("Taman Desa,RM 450000\r\nTaman Desa,RM 450000\r\n", Files.readString(csv));

		// Deleted so the duplicate-skipping save starts with no file.
		Files.delete(csv);
		Utility.saveDataToCsvFileIgnoreDuplicates("Taman Desa,RM 450000", "houses", "2026-12-14");
		Utility.saveDataToCsvFileIgnoreDuplicates("Bangsar,RM 900000", "houses", "2026-12-14");
		Utility.saveDataToCsvFileIgnoreDuplicates("Taman Desa,RM 450000", "houses", "2026-12-14");
		// The third call repeats the first line and is skipped. The first-seen order is kept.
		assertEquals("Taman Desa,RM 450000\r\nBangsar,RM 900000\r\n", Files.readString(csv));
	}

	@Test
	void onlyTheLatestPageSaved() throws Exception {
		// An empty date makes the Data folder itself.
		Utility.createDataFolder("");
		Utility.saveExecutionPage("https://listings.example/page/1", "page");
		Utility.saveExecutionPage("https://listings.example/page/2", "page");
		// Each saveExecutionPage call overwrites Data/<name>.txt, so only the latest page remains,
		// ended by CRLF.
		assertEquals("https://listings.example/page/2\r\n", Files.readString(workingDir.resolve("Data/page.txt")));
	}
}
