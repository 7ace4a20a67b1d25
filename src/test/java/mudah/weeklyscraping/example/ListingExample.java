package mudah.weeklyscraping.example;

import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;

import mudah.weeklyscraping.Support;
import mudah.weeklyscraping.Utility;

/**
 * 
 * File Name	: ListingExample.java
 * 
 * Description	: An example caller, a weekly scraping script in short. It reads the ads of a
 * 				  local listing page with Support, cleans their fields with Utility and saves
 * 				  one line per ad in Data/<todayDate>/listings.csv, which the exit hook mails
 * 				  when the JVM ends.
 * 
 * Usage		: ListingExample <browser> (chrome, or any other name for HtmlUnit)
 *
 */
public class ListingExample {

	public static void main(String[] args) throws Exception {
		Support.file = "listings";
		Support.content = "Houses for sale on the example listing page";
		Support.initialize(args[0]);
		// Only the chrome start sets todayDate.
		if (Support.todayDate == null) {
			Support.todayDate = Utility.getTodayDate();
		}

		Support.currenturl = ListingExample.class.getResource("listings.html").toString();
		Support.loadUrl(Support.currenturl);

		Utility.createDataFolder(Support.todayDate);
		for (WebElement ad : Support.getWebElements(By.className("ad"))) {
			String address = Support.getWebElementText(ad.findElement(By.className("address")));
			String agent = Support.getWebElementText(ad.findElement(By.className("agent")));
			String line = Utility.getStringWithCamelCase(Support.getWebElementText(ad.findElement(By.className("title"))))
					+ "," + Utility.getPriceForIProperty(Support.getWebElementText(ad.findElement(By.className("price"))))
					+ "," + Utility.extractPostalCode(address)
					+ "," + Utility.extractLocationFromAddress(address)
					+ "," + Utility.getContactnumber(agent)
					+ "," + Utility.extractEmailAddress(agent);
			System.out.println(line);
			Utility.saveDataToCsvFileIgnoreDuplicates(line, Support.file, Support.todayDate);
		}
		// The end of the run: the exit hook mails the CSV and quits the browser. Exiting here
		// spares the minute that HtmlUnit's idle worker thread would keep the JVM alive.
		System.exit(0);
	}
}
