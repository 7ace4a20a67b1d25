package mudah.weeklyscraping;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.firefox.FirefoxDriver;
import org.openqa.selenium.htmlunit.HtmlUnitDriver;
import org.openqa.selenium.ie.InternetExplorerDriver;
import org.openqa.selenium.remote.DesiredCapabilities;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

public class Support {

	
	
	/**
	 * 
	 * File Name	: Support.java
	 * 
	 * Description	: This class has some generic methods related to scrapping.
	 * 
	 *
	 */
	
	
	    public static WebDriver driver;
	    private static String currentBrowser;
	    private static boolean exitHookAdded;
	    
	    public static String file;
	    public static String todayDate;
	    public static String content;
	    public static String currenturl;
	    public static void initialize(String browser) throws Exception  {
	        if (driver == null) {
	            
	            /*
		    * This Initialises browsers: firefox, InternetExplorer, chrome, htmlunit(headless)
		    */
	            if (browser.equalsIgnoreCase("chrome")) {
	                // Nothing happens unless driver is null. A second call while a browser is open
	                // leaves the existing driver and currentBrowser untouched.
	                currentBrowser = "chrome";
	                initChromeDriver();

    			// For chrome, the start mail and the exit hook are added only in this branch of
    			// initialize. reInitialize and initChromeDriver add neither, so relaunching chrome
    			// sends no extra mail.
    			Utility.sendMail(file + " Script Inserted for ", content, "reports@scraper.example");
					
    			todayDate= Utility.getTodayDate();	                  
                
				// The hook reads file, content, todayDate and driver when the JVM exits, not now.
				// Values assigned later are the ones mailed, and whichever driver is current at
				// exit is the one quit.
				Runtime.getRuntime().addShutdownHook(new Thread() {
					@Override
					public void run() {
						try {
							Utility.sendMailWithAttachment(file + " Scripts Results : ",
									"Hello All, " + "\n\n" + file
											+ " Script Successfully scrapped for the categories" + "\n\n" + content,
									"reports@scraper.example", file, todayDate);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (driver != null)
							driver.quit();

					}
				});	
	                
	            } else if (browser.equalsIgnoreCase("firefox")) {
	                currentBrowser = "firefox";
	                initFirefoxDriver();
	            } else if (browser.equalsIgnoreCase("internetExplorer")) {
	                currentBrowser = "internetExplorer";
	                getInternetExplorerDriver();
	            } else {
	                // Any name other than chrome, firefox or internetExplorer, matched without
	                // case, falls through to HtmlUnit.
	                currentBrowser = "htmlunit";
	                initHtmlUnitDriver();
	            }
		}
	    }
	
	 public static void reInitialize(String browser) throws Exception  {
	        if (driver == null) {
	            
	            /*
		    * This Initialises browsers: firefox, InternetExplorer, chrome, htmlunit(headless)
		    */
	            if (browser.equalsIgnoreCase("chrome")) {
	                currentBrowser = "chrome";
	                initChromeDriver();
	            } else if (browser.equalsIgnoreCase("firefox")) {
	                currentBrowser = "firefox";
	                initFirefoxDriver();
	            } else if (browser.equalsIgnoreCase("internetExplorer")) {
	                currentBrowser = "internetExplorer";
	                getInternetExplorerDriver();
	            } else {
	                initHtmlUnitDriver();
	            }
		}
	    }
	
	    

	    private static void initChromeDriver() throws Exception {
	        
	    System.setProperty("webdriver.chrome.driver", System.getProperty("webdriver.chrome.driver", "C:\\chromedriver.exe"));
				ChromeOptions options = new ChromeOptions();		
	  // This replaces the user agent the browser reports, so sites see the fixed string instead of
	  // the real one.
	  options.addArguments(
	    "--user-agent=Mozilla/5.0(Macintosh; Intel Mac OS X 10_12_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/70.0.3538.102 Safari/537.36");

				options.addArguments("--disable-extensions");
				options.addArguments("--test-type");
				options.addArguments("start-maximized");
				options.addArguments("disable-popup-blocking");

				DesiredCapabilities capabilities = new DesiredCapabilities();

				capabilities.setCapability("acceptSslCerts", true);
				capabilities.setCapability("chromeOptions", options);
				// The JavaScript flag goes into the capabilities alongside the options passed
				// under chromeOptions.
				capabilities.setJavascriptEnabled(false);
				driver = new ChromeDriver(capabilities);			
	          
	    }
	    
	    private static void initFirefoxDriver() {

	    	System.setProperty("webdriver.gecko.driver", System.getProperty("webdriver.gecko.driver", "C:\\geckodriver.exe"));
	        driver = new FirefoxDriver();
	        // This implicit wait makes each findElement or findElements miss take up to 5 seconds.
	        // A failed verifyElementPresent check is therefore slower under firefox, IE and
	        // HtmlUnit than under chrome, which sets none.
	        driver.manage().timeouts().implicitlyWait(5, TimeUnit.SECONDS);
	        // One exit hook for firefox, IE and HtmlUnit, however often the browser is relaunched.
	        if (exitHookAdded)
	        	return;
	        exitHookAdded = true;
				Runtime.getRuntime().addShutdownHook(new Thread() {
					@Override
					public void run() {
						try {
							Utility.sendMailWithAttachment(file + " Scripts Results : ",
									"Hello All, " + "\n\n" + file
											+ " Script Successfully scrapped for the categories" + "\n\n" + content,
									"reports@scraper.example", file, todayDate);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (driver != null)
							driver.quit();

					}
		});	
    }
	    

	    public String getCurrentPageUrl() {
	       return driver.getCurrentUrl();
	    }
	    
	   public static void getInternetExplorerDriver(){
	        System.setProperty("webdriver.ie.driver", System.getProperty("webdriver.ie.driver", "C:\\IEDriverServer.exe"));
	        driver = new InternetExplorerDriver();
	        driver.manage().timeouts().implicitlyWait(5, TimeUnit.SECONDS);
	        // One exit hook for firefox, IE and HtmlUnit, however often the browser is relaunched.
	        if (exitHookAdded)
	        	return;
	        exitHookAdded = true;
	        Runtime.getRuntime().addShutdownHook(new Thread() {
				@Override
				public void run() {
					try {
						Utility.sendMailWithAttachment(file + " Scripts Results : ",
								"Hello All, " + "\n\n" + file
										+ " Script Successfully scrapped for the categories" + "\n\n" + content,
								"reports@scraper.example", file, todayDate);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (driver != null)
						driver.quit();

				}
			});	
	   
	   }
		
		private static void initHtmlUnitDriver(){
				driver=new HtmlUnitDriver();
				driver.manage().timeouts().implicitlyWait(5, TimeUnit.SECONDS);
				// One exit hook for firefox, IE and HtmlUnit, however often the browser is relaunched.
				if (exitHookAdded)
					return;
				exitHookAdded = true;
				Runtime.getRuntime().addShutdownHook(new Thread() {
					@Override
					public void run() {
						try {
							Utility.sendMailWithAttachment(file + " Scripts Results : ",
									"Hello All, " + "\n\n" + file
											+ " Script Successfully scrapped for the categories" + "\n\n" + content,
									"reports@scraper.example", file, todayDate);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (driver != null)
							driver.quit();

					}
		});	
		}
		
	    /**
	     * Load Url and get response, retrying until it succeeds
	     */
	    public static WebDriver loadUrl(WebDriver driver, String url) {
	        int repeat = 0;
	        while (true) {
	            try {
	                // From the third attempt on (repeat >= 2), the passed driver is closed and the
	                // browser relaunched before get runs again on the new driver, which is the one
	                // returned. The loop only exits through a successful get.
	                if (repeat >= 2) {
	                    try {
	                        driver.close();
	                    } catch (Exception e) {
	                        
	                    }
	                    driver = reLaunchedBrowser();
	                }
	                driver.get(url);                                              
	                return driver;
	            } catch (Exception exception) {
	                System.out.println("Problem while loading url " + exception.getMessage());
	                repeat++;
	            }
	        }
	    }

	    /**
	     * Get current Web driver in use
	     * 
	     * @return driver (web driver is invoked).
	     */
	    protected static WebDriver getWebDriver() {
	        return driver;
	    }
		
	    /**
	     * Re-launches the browser current set in configuration.
	     * 
	     * @return driver
	     * @throws Exception
	     */
	    public static WebDriver reLaunchedBrowser() throws Exception {
	        quitDriver();
	        // reInitialize only builds a browser while driver is null, so the reference must be
	        // cleared after quitting, or the call would do nothing.
	        driver = null;
	        reInitialize(currentBrowser);
	        return driver;
	    }

	/**
	 * Closes the driver
	 */
	public void closeDriver(){
		// close shuts only the current window, and driver keeps its reference.
		if(driver != null) {
			driver.close();
		}
	}

	/**
	 * Quits the driver
	 */
	public static void quitDriver(){
		try {
			// Quit errors are ignored so relaunching can continue even when the old browser is
			// already gone.
			if(driver != null) {
				driver.quit();
			}
		} catch (Exception e) {
			// Ignore
		}
	}

	/**
	 * Wait for given time in milliseconds
	 *
	 * @param timeInMilliSeconds
	 * @throws Exception
	 */
	public static void waitTill(long timeInMilliSeconds) throws Exception {

		try {
			// An interrupt is swallowed here, so callers never see InterruptedException despite
			// the throws clause.
			Thread.sleep(timeInMilliSeconds);
		} catch (Exception e) {
			// Ignore
		}
	}
	
	
	public  void waitTill() throws InterruptedException {
		// Fixed 3-second pause. Unlike the static overload, an interrupt propagates.
		Thread.sleep(3000);
	}

	/**
	 * This method returns list of web elements occurring in the page as in CSS
	 * or XPath path specified
	 *
	 * @param by
	 *            (Use By.CSS / By.XPATH)
	 * @return List of web elements as in specified CSS
	 * @throws Exception
	 */
	public static List<WebElement> getWebElements(By by) throws Exception {

		return driver.findElements(by);
	}

	/**
	 * This methods returns the Web Element occurrence in the web page for which
	 * XPath or CSS path specified. If the element doesn't exist, it keeps
	 * retrying every 2 seconds, relaunching the browser and reloading the
	 * current url after the second and third failure.
	 *
	 * @param by
	 *            (Use By.CSS / By.XPATH)
	 * @return WebElement
	 * @throws Exception
	 */
	public static WebElement getWebElement(By by) throws Exception {
		int count = 0;
		while (true) {
			try {

				return driver.findElement(by);
			} catch(Exception exe) {
				count ++;
				waitTill(2000);
				// count 1 only waits, counts 2 and 3 relaunch the browser and reload currenturl,
				// and from 4 on each miss is logged every 2 seconds with no end. Both sides of &
				// are always evaluated, which gives the same result as && here.
				if (count >= 2 & count < 4) {
					reLaunchedBrowser();
					// currenturl must already hold the page to go back to, because the relaunched
					// browser starts blank.
					loadUrl(currenturl);
				} else if (count >= 4) {
					System.out.println("Element is not present on the webpage : " + by);
				}
			}
		}
	}

	/**
	 * This is the definite web element waiting function, it tries for 20
	 * seconds to identify the web element. If it could not be located, it will
	 * stop waiting and proceed with other actions.
	 *
	 * @param by
	 *            (Use By.CSS / By.XPATH)
	 * @throws Exception
	 */
	public static void waitForElement(By by) throws Exception {

		// i runs 0 to 20, so up to 21 checks with 1 second between misses, about 21 seconds plus
		// lookup time. It returns silently whether or not the element appeared.
		for (int i = 0; i <= 20; i++) {
			if (!verifyElementPresent(by)) {
				System.out.println("Waiting for the web-elemnt : " + by);
				waitTill(1000);
			} else {				
				break;

			}
		}
	}

	/**
	 * This method check the WebElement is present or not and return true or
	 * false accordingly
	 *
	 * @param by
	 *            (Use By.CSS / By.XPATH)
	 * @return true, if element exists and false otherwise
	 * @throws Exception
	 */
	public static boolean verifyElementPresent(By by) throws Exception {

		while (true) {
			try {

				// findElements returns an empty list rather than throwing when nothing matches.
				// The catch below only runs on a driver failure, and then it relaunches, reloads
				// currenturl and asks again without limit.
				return driver.findElements(by).size() > 0;
			} catch(Exception exe) {
				reLaunchedBrowser();
				loadUrl(currenturl);
			}
		}

		
	}

	/**
	 * Returns the Web Element once it is clickable, relaunching the browser,
	 * reloading the current url and retrying if the wait fails
	 *
	 * @param by
	 *            (Use By.CSS / By.XPATH)
	 * @return WebElement
	 * @throws Exception
	 */
	public static WebElement clickableWebElement(By by) throws Exception {
		while (true) {
			
			try {
				// Each round waits up to 20 seconds. A timeout relaunches the browser, reloads
				// currenturl and starts another round, so this only returns with a clickable element.
				WebElement element = new WebDriverWait(driver, 20)
						.until(ExpectedConditions.elementToBeClickable(by));
				return element;
			} catch (Exception exe) {
				reLaunchedBrowser();
				loadUrl(currenturl);
			}
		}

	}

	/**
	 * Returns the Web Element which has present in the HTML Source but not
	 * displayed in the web page.
	 *
	 * @param by
	 *            (Use By.CSS / By.XPATH)
	 * @return WebElement
	 * @throws Exception
	 */
	public static WebElement hiddenWebElement(By by) throws Exception {
		// Presence only means the element is in the DOM, visible or not. After 60 seconds
		// WebDriverWait throws a TimeoutException.
		WebElement element = new WebDriverWait(driver, 60).until(ExpectedConditions.presenceOfElementLocated(by));
		return element;

	}

	/**
	 * Returns list of Web Elements which has present in the HTML Source but not
	 * displayed in the web page.
	 *
	 * @param by
	 *            (Use By.CSS / By.XPATH)
	 * @return List of WebElements
	 * @throws Exception
	 */
	public static List<WebElement> hiddenWebElements(By by) throws Exception {
		List<WebElement> elements = new WebDriverWait(driver, 60)
				.until(ExpectedConditions.presenceOfAllElementsLocatedBy(by));
		return elements;
	}

	/**
	 * Waits up to 60 seconds for the element to be selected and returns the
	 * result
	 *
	 * @param by
	 *            (Use By.CSS / By.XPATH)
	 * @return
	 * @throws Exception
	 */
	public static boolean selectableWebElement(By by) throws Exception {
		// Throws a TimeoutException if the element is not selected within 60 seconds, so this only
		// ever returns true.
		boolean state = new WebDriverWait(driver, 60).until(ExpectedConditions.elementToBeSelected(by));
		return state;

	}

	/**
	 * Returns true if the element is displayed or false for otherwise
	 *
	 * @param by
	 *            (Use By.CSS / By.XPATH)
	 * @return true, if element is displayed
	 * @throws Exception
	 */
	public static boolean isWebElementDisplayed(By by) throws Exception {
		// CSS or X path path
		boolean state = driver.findElement(by).isDisplayed();
		return state;
	}

	/**
	 * Returns true if the element is displayed or false for otherwise
	 *
	 * @param element
	 * @return
	 * @throws Exception
	 */
	public static boolean isWebElementDisplayed(WebElement element) throws Exception {
		boolean state = element.isDisplayed();
		return state;
	}

	/**
	 * Returns true if the element is enabled (not disabled) or false for
	 * otherwise
	 *
	 * @param by
	 *            (Use By.CSS / By.XPATH)
	 * @return
	 * @throws Exception
	 */
	public static boolean isWebElementEnabled(By by) throws Exception {
		boolean state = driver.findElement(by).isEnabled();
		return state;
	}

	/**
	 * Returns true if the select box is selected or false for
	 * otherwise
	 *
	 * @param by
	 *            (Use By.CSS / By.XPATH)
	 * @return true, if the element is selected
	 * @throws Exception
	 */
	public static boolean isWebElementSelected(By by) throws Exception {
		// CSS or X path path
		boolean state = driver.findElement(by).isSelected();
		return state;
	}

	/**
	 * This method helps to identify the web elements which can be dynamic in
	 * nature of taking time to load. It checks for the web element up to 21
	 * times with a 2 second pause between checks.<br>
	 * 
	 * If the element is found, it returns immediately instead of waiting for
	 * all the checks.
	 *
	 * @param by
	 *            (Use By.CSS / By.XPATH)
	 * @param url
	 * @throws Exception
	 */
	public static void waitForWebElement(By by, String url) throws Exception {

		// Up to 21 checks with 2 seconds between misses, about 42 seconds in the worst case. It
		// ends without an exception if the element never shows.
		for (int i = 0; i <= 20; i++) {
			if (verifyElementPresent(by)) {
				// Element found
				System.out.println("Element found : " + by);
				break;
			} else {
				// Waiting for the element
				System.out.println("Waiting for the Element: " + by);
				// Retry after waiting for 2 seconds
				waitTill(2000);
			}
		}
	}

	/**
	 * This is to click on the element using JS click instead of using actual
	 * web driver 'click'
	 *
	 * @param by
	 *            (Use By.CSS / By.XPATH)
	 */
	public static void jSClick(By by) throws Exception {

		// Locate the element
		WebElement ele = getWebElement(by);

		// Get java script executor and fire click using JS
		((JavascriptExecutor) driver).executeScript("arguments[0].click();", ele);

	}

	/**
	 * This is to click on the element using JS click instead of using actual
	 * web driver 'click'
	 *
	 * @param ele
	 */
	public static void jSClick(WebElement ele) throws Exception {

		// Get java script executor and fire click using JS
		((JavascriptExecutor) driver).executeScript("arguments[0].click();", ele);

	}

	/**
	 * Scroll to the web element
	 *
	 * @param by
	 *            (Use By.CSS / By.XPATH)
	 */
	public static void scrollToElement(By by) throws Exception {

		WebElement elm = driver.findElement(by);		
		((JavascriptExecutor) driver).executeScript("arguments[0].scrollIntoView(true);", elm);
		
		// One-second pause after scrollIntoView(true), which aligns the element with the top of
		// the view.
		waitTill(1000);

	
	}

	/**
	 * Scrolls down specified value in the window
	 *
	 * @param value
	 * @throws Exception
	 */
	public static void scrollDown(String value) throws Exception {

		((JavascriptExecutor) driver).executeScript("window.scrollBy(0," + value + ")", "");
	}

	/**
	 * This method refreshes the specified web driver.
	 *
	 * @param driver
	 * @throws Exception
	 */
	public static void refreshBrowser(WebDriver driver) throws Exception {

		boolean loaded = false;
		// Retries until refresh does not throw, with no limit. Each success is followed by a
		// 2-second pause.
		while (loaded == false) {
			try {
				driver.navigate().refresh();
				waitTill(2000);
				loaded = true;
			} catch (Exception e) {
				loaded = false;
			}

		}
	}

	/**
	 * Returns the current Url displayed in the address bar of the page
	 *
	 * @return current URL as String
	 * @throws Exception
	 */
	public static String getCurrentUrl() throws Exception {

		return driver.getCurrentUrl();
	}

	/**
	 * Returns the title of the current HTML page
	 *
	 * @return
	 * @throws Exception
	 */
	public static String getTitle() throws Exception {
		return driver.getTitle();

	}

	/**
	 * Opens / navigates into specified URL
	 *
	 * @param url
	 * @throws Exception
	 */
	public static void get(String url) throws Exception {
		driver.get(url);
	}

	/**
	 * This method returns the full source of the page
	 *
	 * @return Full HTML source of the page
	 * @throws Exception
	 */
	public static String getPageSource() throws Exception {
		return driver.getPageSource();
	}

	/**
	 * Returns the text on given web element
	 *
	 * @param by
	 *            (Use By.CSS / By.XPATH)
	 * @return Text on the web element
	 * @throws Exception
	 */
	public static String getWebElementText(By by) throws Exception {

		// An absent element yields an empty string rather than an exception.
		String text = "";
		if (Support.verifyElementPresent(by)) {
			WebElement element = Support.getWebElement(by);
			text = element.getText();
		}
		return text;
	}

	/**
	 * Returns the text on given web element
	 *
	 * @param element
	 * @return Text on the web element
	 * @throws Exception
	 */
	public static String getWebElementText(WebElement element) throws Exception {

		String text = element.getText();
		return text;
	}

	/**
	 * Returns the value on given attribute for the web element
	 *
	 * @param by
	 *            (Use By.CSS / By.XPATH)
	 * @param attribute
	 * @return attribute's value for the element
	 * @throws Exception
	 */
	public static String getWebElementAttribute(By by, String attribute) throws Exception {

		if (Support.verifyElementPresent(by)) {
			WebElement element = driver.findElement(by);
			// Surrounding whitespace is removed from the attribute value. An absent element or
			// attribute returns "" instead.
			return Objects.toString(element.getAttribute(attribute), "").trim();
		}
		return "";
	}

	/**
	 * Returns the value on given attribute for the web element
	 *
	 * @param element
	 * @param attribute
	 * @return attribute's value for the element
	 * @throws Exception
	 */
	public static String getWebElementAttribute(WebElement element, String attribute) throws Exception {
		return Objects.toString(element.getAttribute(attribute), "").trim();

	}

	/**
	 * Takes the screenshot of the current state of the web pages
	 *
	 * @param fileName
	 *            (To name the file in which the image need to be saved)
	 * @throws IOException
	 */
	public static void takeScreenshots(String fileName) throws IOException {

		// Take screen shot and stored the image in a file
		File scrFile = ((TakesScreenshot) driver).getScreenshotAs(OutputType.FILE);

		// Store the screenshot under the Data folder of the working directory
		FileUtils.copyFile(scrFile,
				new File(System.getProperty("user.dir") + "//Data//" + fileName + ".png"));

	}

	/**
	 * To click on the web element occurrence identified by CSS Or XPath
	 *
	 * @param by
	 *            (Use By.CSS / By.XPATH)
	 * @throws Exception
	 */
	public static void clickOnWebElement(By by) throws Exception {
		driver.findElement(by).click();
	}

	/**
	 * To click on the web element occurrence identified by CSS Or XPath by JS
	 * executor
	 *
	 * @param by
	 *            (Use By.CSS / By.XPATH)
	 * @throws Exception
	 */
	public static void jsClickOnWebElement(By by) throws Exception {

		WebElement ele = getWebElement(by);

		((JavascriptExecutor) driver).executeScript("arguments[0].click();", ele);

	}

	/**
	 * To click on the web element specified
	 *
	 * @param element
	 * @throws Exception
	 */
	public static void clickOnWebElement(WebElement element) throws Exception {
		// Waits up to 5 seconds for the element to become visible before clicking. Otherwise a
		// TimeoutException is thrown and no click happens.
		WebDriverWait wait = new WebDriverWait(driver, 5);
		wait.until(ExpectedConditions.visibilityOf(element));
		element.click();

	}

	/**
	 * To perform submit operation on the web element
	 *
	 * @param by
	 *            (Use By.CSS / By.XPATH)
	 * @throws Exception
	 */
	public static void submit(By by) throws Exception {
		WebDriverWait wait = new WebDriverWait(driver, 5);
		// The located element is the one that becomes visible within 5 seconds. It is used for the
		// submit instead of a second lookup.
		WebElement element = wait.until(ExpectedConditions.visibilityOfElementLocated(by));
		element.submit();
	}

	/**
	 * To perform submit operation on the web element
	 *
	 * @param element
	 * @throws Exception
	 */
	public static void submit(WebElement element) throws Exception {
		WebDriverWait wait = new WebDriverWait(driver, 5);
		wait.until(ExpectedConditions.visibilityOf(element));
		element.submit();
	}

	/**
	 * send key into web element field
	 *
	 * @param by
	 *            (Use By.CSS / By.XPATH)
	 * @throws Exception
	 */
	public static void sendKey(By by, String key) throws Exception {

		// Typing is skipped without notice when the element is absent.
		if (Support.verifyElementPresent(by)){
			driver.findElement(by).sendKeys(key);
		}

	}

	/**
	 * count 0 and 1 load in the current browser; from count 2 every attempt first relaunches.
	 * There is no upper bound, so a URL that always fails never returns.
	 */
	public static void loadUrl(String url) {
		for(int count=0;true;count++) {
			try {
				if(count >= 2) {
					reLaunchedBrowser();					
				}
				driver.get(url);
				// The 2-second pause runs only after get succeeds. An exception from waitTill
				// cannot occur, since it swallows its own.
				waitTill(2000);
				break;
			} catch (Exception exe) {
				System.out.println("Exception occured, reloading url !!!");
			}
		}
	}

}
