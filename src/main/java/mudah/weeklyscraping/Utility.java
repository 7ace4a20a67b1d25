/*
 * Static helpers for a scraping job. Regex and character-scan extractors pull postcodes, phone
 * numbers, emails, state names and languages out of scraped text. Date helpers format today,
 * yesterday and day offsets, partly through one shared static Calendar. File helpers build a
 * per-date folder under the working directory's Data folder and append or overwrite lines in files
 * there, and the mail helpers send plain or CSV-attached messages over SMTP with SSL. The date
 * string used to name the folder must match across createDataFolder, the save methods and
 * sendMailWithAttachment, and the folder must exist before anything is saved into it.
 */
package mudah.weeklyscraping;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class Utility 
{
	/**
	 * Shared by getTodayDate and getTag, which reset it to now, and getEndDate, which moves it
	 * back from wherever it currently stands.
	 */
	public static Calendar c = Calendar.getInstance();

	/**
	 * Each new Utility instance runs printmsg and prints a line; none of the static methods need
	 * an instance.
	 */
	String msg = printmsg();
	
	public static String printmsg()
	{
		System.out.println("me djjhgjkejhagkjkj");
		return "hello";
	}
	/*
	 * Postal Code Extracting From Address
	 */
	public static String extractPostalCode(String address) throws Exception 
	{
		String postcode = "";
		// Matches the first run of five digits anywhere: "No 12, Jalan 3, 47301 Petaling Jaya"
		// gives "47301", while a longer run such as "1234567" gives its first five, "12345". With
		// no match the empty string comes back.
		Pattern POSTCODE_PATTERN = Pattern.compile("[0-9]{5}");
		Matcher matcher = POSTCODE_PATTERN.matcher(address);
		if (matcher.find()) 
		{
			postcode = matcher.group(0);
		}
		return postcode;
	}
	/*
	 * Removing Extra Text From Street String Which Interfere In Address
	 */
	public static String removeText(String data)
	{
		// Only one leading digit is replaced before trimming: "3 Jalan" gives "Jalan", but "12
		// Jalan" gives "2 Jalan".
		return data.replaceAll("^[0-9]", " ").trim();
	}
	/*
	 * Extracting Phone Number From Agent Description
	 */
	public static String extractPhoneNumber(String description)
	{
		String phoneNumber = "";
		// Greedy match of 6 to 15 characters from digits, hyphen, slash and space, not trimmed:
		// "Call 012-345 6789 now" gives " 012-345 6789 " with its surrounding spaces, and six
		// spaces alone would also match.
		Pattern PHONE_NUMBER_PATTERN = Pattern.compile("[0-9-/ ]{6,15}");
		Matcher matcher = PHONE_NUMBER_PATTERN.matcher(description);
		if (matcher.find()) 
		{
			phoneNumber = matcher.group(0);
		}
		return phoneNumber;
	}
	/*
	 * Extracting Email Address From Agent Description
	 */
	public static String extractEmailAddress(String description)
	{
		String email = "";
		 // Word characters and dots on both sides of the @, first match only; a hyphen ends the
		 // domain, so "a@my-site.com" gives "a@my", and a sentence-ending dot is kept.
		 Pattern pattern = Pattern.compile("[\\w.]+@[\\w.]+");
		 Matcher matcher = pattern.matcher(description);
		 if(matcher.find())
		 {
			 email= matcher.group(0); 
		 }	
		return email;
	}
	/*
	 * Extracting Location Of State From Address
	 */
	public static String extractLocationFromAddress(String address)
	{
		// States are tried in array order with a case-insensitive substring test, and the first
		// hit replaces the whole address: "Jalan Johor, Kuala Lumpur" gives "Johor". With no hit
		// the address comes back unchanged.
		String states[] = {"Selangor","Johor","Penang","Kuala Lumpur","Kedah","Kelantan","Pahang","Perak","Perlis","Putrajaya"}; 
		for(String location : states)
		{
			if(address.toLowerCase().contains(location.toLowerCase()))
			{
				address = location;
				break;
			}
		}
		return address;
	}
	/*
	 * Returns Today's Date
	 */
	public static String getTodayDate()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Resetting the shared calendar to now is what makes a following getEndDate count back
		// from today.
		c.setTime(new Date()); // Now use today date.
		String todayDate  = sdf.format(c.getTime()); 
	    return todayDate;
	}
	/*
	 * Returns the end Date for to date input for scheduling
	 */
	
	public static String getEndDate(int end)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Subtracts from the shared calendar's current value, not from now: after getTodayDate,
		// getEndDate(7) gives seven days back, and a second getEndDate(7) without a reset gives
		// fourteen days back. A negative value moves forward.
		c.add(Calendar.DATE, -end); // Number of days to go back
		String endDate  = sdf.format(c.getTime()); 
		return endDate;
	}
	public static String getEmailAddress(String email)
	{
		String emailaddress = new String();
		// Same pattern and first-match rule as extractEmailAddress.
		Pattern pattern = Pattern.compile("[\\w.]+@[\\w.]+");
		 Matcher matcher = pattern.matcher(email);
		 if(matcher.find())
		 {
			 emailaddress= matcher.group(0); 
		 }
		return emailaddress;
	}
	
	public static String emialaddress(String text) 
	{		
		 String email = "";
		 Pattern pattern = Pattern.compile("[\\w.]+@[\\w.]+");
		 Matcher matcher = pattern.matcher(text);
		 // Keeps the last match. With no match, "" comes back.
		 while(matcher.find())
		 {
			 email=matcher.group();
		 }
		return email;
	}
	public static String getContactnumber(String text) 
	{
		char[] characters = text.toCharArray();
		String phonenumber = "";
		String phonenumber2 = "";
		String contactnumber = "";
		// The loop runs one step past the last character so the final run is also checked at i ==
		// length.
		for(int i=0;i<=characters.length;i++)
		{
			// A run of these characters is checked when a character outside the set, or the end
			// of the text, ends it.
			if(i<characters.length && (Character.isDigit(characters[i]) || characters[i]=='/'  || characters[i]=='+'  || characters[i]=='-' || characters[i]==','|| characters[i]==' '))
			phonenumber = phonenumber+Character.toString(characters[i]);
			else
			{
				// Only the digits of the run are kept. Comma and space belong to the set, so
				// "012-3456789, 03-12345678" is one run and its digits are joined into a single
				// 20-digit number.
				char[] runCharacters = phonenumber.toCharArray();
				for(int j=0;j<runCharacters.length;j++)
				{
					if(Character.isDigit(runCharacters[j]))
					phonenumber2 = phonenumber2+runCharacters[j];
				}
				// A run with fewer than 8 digits is dropped. "Tel 012-3456789 or 03-12345678"
				// keeps both runs and builds " / 0123456789 / 0312345678".
				if(phonenumber2.length()<8)
				{
					phonenumber="";
					phonenumber2="";
				}
				else
				{
				contactnumber = contactnumber + " / " + phonenumber2;
				phonenumber="";
				phonenumber2="";
				}
			}
		}
		// Strips the leading separator, so the example above comes back as "0123456789 /
		// 0312345678"; empty text gives "".
		if(contactnumber.trim().startsWith("/"))
		{
			contactnumber = contactnumber.replaceFirst("/", " ").trim();
		}
		return contactnumber;
	}
	public static String getPhonenumber(String text)
	{
		// Segments are scanned in order until one yields a run of at least 8 characters.
		// Separators count toward the 8, and a short run at a segment's end is carried into the
		// next segment rather than cleared.
		String[] segments = text.split("\u00b7");
		String phonenumber = new String();
		for(String segment:segments)
		{
			for(char character: segment.toCharArray())
			{
				if(Character.isDigit(character) || character=='-' || character=='/' || character=='+' || character==' ')
				{
					phonenumber = phonenumber+character;
				}else
				{
					// On the first character outside the set, a run of 8 or more ends the scan;
					// otherwise the run is discarded and collection restarts.
					if(phonenumber.trim().length()>=8)
					{
						// Leaves the current segment split on the middle dot, and the check
						// below leaves the later ones, so nothing is appended to the number found.
						break;
					}else
						phonenumber = "";
				}
			}
			if(phonenumber.trim().length()>=8)
				break;
			
		}
		// Trace for "Call +6012-345 6789 now": the run "+6012-345 6789" is taken, every "+"
		// becomes a space and is trimmed to "6012-345 6789", and then the first hyphen becomes a
		// space, giving "6012 345 6789".
		phonenumber=phonenumber.trim();
		if(phonenumber.contains("+"))
		{
			phonenumber = phonenumber.replace("+", " ").trim();
		}
		if(phonenumber.startsWith("/"))
		{
			phonenumber = phonenumber.replaceFirst("/", " ").trim();
		}
		if(phonenumber.endsWith("/"))
		{
			// Cuts at the trailing slash; any space left before it is trimmed on the next step.
			int lastindex = phonenumber.lastIndexOf("/");
			phonenumber = phonenumber.substring(0, lastindex);
		}
		phonenumber = phonenumber.replaceFirst("-", " ").trim();
		return phonenumber;
	}
	public static String getPhoneNumber(String phone)
	{
		String digits = new String();
		// Keeps digits only: "+60 12-345" gives "6012345".
		for(int i=0;i<phone.length();i++)
		{
			if(Character.isDigit(phone.charAt(i)))
			{
				digits = digits + phone.charAt(i);
			}
		}
		return digits.trim();
	}
	
	public static String getTag()
	{
		// Month abbreviation and two-digit year in the default locale; this also resets the shared
		// calendar to now.
		SimpleDateFormat sdf = new SimpleDateFormat("MMM yy");
		c.setTime(new Date()); // Now use today date.
		String tagDate  = sdf.format(c.getTime()); 
	    return tagDate;
	}
	
	public static String getYesterdayDate()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Uses its own Calendar, so the shared one is left as it was.
		Calendar c1 = Calendar.getInstance();
		c1.add(Calendar.DATE, -1);
        String yesterday = sdf.format(c1.getTime());
        return yesterday;
	}
	public static void createDataFolder(String date)
	{
		
		// mkdirs also creates the Data folder when it is missing; an existing folder is left
		// alone.
		File dir = new File(System.getProperty("user.dir")+"//Data//"+date);
		if (!dir.exists()) 
		{
		    dir.mkdirs();
		}
	}
	public static String getStringWithCamelCase(String string)
	{
		String finalString = "";
		try
		{
			// Each word gets its first letter upper-cased and the rest lower-cased: "hELLO wORLD"
			// gives "Hello World". A null string throws inside the try, and "" comes back.
			String[] splt = string.split(" ");
			for(String word:splt)
			{
				// Two spaces in a row give an empty word, which is skipped: "ab  cd" gives "Ab Cd".
				if(word.isEmpty())
					continue;
				String firstChar = word.substring(0, 1).toUpperCase();
				String restOfTheChar = word.substring(1).toLowerCase();
				finalString = finalString+firstChar+restOfTheChar+" ";
			}
		}catch(Exception e){}
		return finalString.trim();
	}
	public static void saveDataToCsvFileIgnoreDuplicates(String data,String fileName,String todayDate) throws IOException
	{
		// The date folder must already exist, since createNewFile sits outside the try and its
		// IOException reaches the caller.
		File file =new File(System.getProperty("user.dir")+"//Data//"+todayDate+"//"+fileName+".csv");
        if(!file.exists())
        {
            file.createNewFile();
        }
        try
        {
            // Read content of csv file
            String content = new String ( Files.readAllBytes( file.toPath()));
            
            // Append content to file, unless a whole line already holds the data
            if(("\r\n"+content).contains("\r\n"+data+"\r\n"))
            {
            	System.out.println("Data already in file: "+data);
            }
            else
            {
	            FileWriter fw = new FileWriter(file, true);
	            fw.write(data+"\r\n");        
	            fw.close();
	            System.out.println("Link Inserted Successfully....!");
            }
        }
        catch(IOException iox)
        {
            iox.printStackTrace();
        }
		
	}
	public static void saveDataToCsvFile(String data,String fileName,String todayDate) throws IOException
	{
		// Same path rule as saveDataToCsvFileIgnoreDuplicates, but with no duplicate check, so
		// repeated data is appended each time.
		File file =new File(System.getProperty("user.dir")+"//Data//"+todayDate+"//"+fileName+".csv");
        if(!file.exists())
        {
            file.createNewFile();
        }
        try
        {
            // Read content of csv file
            // The read result is discarded, and the data is always appended.
            new String ( Files.readAllBytes( file.toPath()));
            
            // Append content to file
	            FileWriter fw = new FileWriter(file, true);
	            fw.write(data+"\r\n");        
	            fw.close();
	            System.out.println("Link Inserted Successfully....!");
           
        }
        catch(IOException iox)
        {
            iox.printStackTrace();
        }
		
	}
	
	public static void saveExecutionPage(String data,String fileName) throws IOException
	{
		String rootDir=System.getProperty("user.dir");
		// Written directly under Data, not in a date folder.
		File file =new File(rootDir+"/Data/"+fileName+".txt");
        if(!file.exists())
        {
            file.createNewFile();
        }
        try
        {
            // Read content of txt file
            String content = new String ( Files.readAllBytes( file.toPath()));
            
            // Overwrite file with content, unless it already holds the data as a whole line
            if(("\r\n"+content).contains("\r\n"+data+"\r\n"))
            {
            	System.out.println("Data already in file: "+data);
            }
            else
            {
	            // Opened with append false, so the file is truncated and ends up holding only this
	            // one line; an exact existing line leaves the file untouched.
	            FileWriter fw = new FileWriter(file, false);
	            fw.write(data+"\r\n");        
	            fw.close();
	            System.out.println("Page URL Saved Successfully....!");
            }
        }
        catch(IOException iox)
        {
            iox.printStackTrace();
        }
	}
	public static String getPriceForIProperty(String price)
	{
		// Keeps the text before the first underscore: "RM 500,000_x" gives "RM 500,000"; text with
		// no underscore is returned unchanged.
		if(price.contains("_"))
		{
			int index = price.indexOf("_");
			price = price.substring(0, index);
		}
		return price;
	}

	public static void sendMail(String subject,String content,String receivers) throws Exception
	{
		try
		{
			Properties props = new Properties();
			// Host and port come from the mail.smtp.host and mail.smtp.port system properties,
			// defaulting to smtp.gmail.com and 465. The same port is given to the SSL socket
			// factory, so the connection is SSL from the first byte.
			props.put("mail.smtp.host", System.getProperty("mail.smtp.host", "smtp.gmail.com"));
			props.put("mail.smtp.socketFactory.port", System.getProperty("mail.smtp.port", "465"));
			props.put("mail.smtp.socketFactory.class","javax.net.ssl.SSLSocketFactory");
			props.put("mail.smtp.auth", "true");
			props.put("mail.smtp.port", System.getProperty("mail.smtp.port", "465"));
		 
			// getDefaultInstance returns one JVM-wide session, so the properties and authenticator
			// from the first call are the ones later calls reuse.
			Session session = Session.getDefaultInstance(props,
			new Authenticator() 
			{
				@Override
				protected PasswordAuthentication getPasswordAuthentication() 
				{
					return new PasswordAuthentication("sender@mailer.example","YOUR_PASSWORD");
				}
			});
			Message message = new MimeMessage(session);
			message.setFrom(new InternetAddress("sender@mailer.example","test2"));
			
			/*
			 * Converting The Recepient List In String To Array of Strings
			 */
			String recipientList[] = receivers.split(",");
			InternetAddress recipientAddress[] = new InternetAddress[recipientList.length];
			
			int counter = 0;
			for (String recipientName : recipientList) 
			{
			    recipientAddress[counter] = new InternetAddress(recipientName.trim());
			    counter++;
			}
		 
			message.setRecipients(Message.RecipientType.TO,recipientAddress);
			message.setSubject(subject);
			message.setText(content);
			Transport.send(message);
		 
			System.out.println("Mail Sent Successfully....!");
			}
			catch(Exception e)
			{
				// Every failure is caught and printed here, so callers never see the exception
				// despite the throws clause.
				System.out.println("Issue while sending Build Status"+ e);
			}
		
	}

	public static void sendMailWithAttachment(String subject,String content,String receivers,String fileName,String date) throws Exception
	{
		try 
		{
			Properties props = new Properties();
			// Same SMTP setup and shared-session behaviour as sendMail.
			props.put("mail.smtp.host", System.getProperty("mail.smtp.host", "smtp.gmail.com"));
			props.put("mail.smtp.socketFactory.port", System.getProperty("mail.smtp.port", "465"));
			props.put("mail.smtp.socketFactory.class","javax.net.ssl.SSLSocketFactory");
			props.put("mail.smtp.auth", "true");
			props.put("mail.smtp.port", System.getProperty("mail.smtp.port", "465"));
		 
			Session session = Session.getDefaultInstance(props,
			new Authenticator() 
			{
				@Override
				protected PasswordAuthentication getPasswordAuthentication() 
				{
					return new PasswordAuthentication("sender@mailer.example","YOUR_PASSWORD");
				}
			});
			Message message = new MimeMessage(session);
			message.setFrom(new InternetAddress("sender@mailer.example","test2"));
			
			/*
			 * Converting The Recepient List In String To Array of Strings
			 */
			String recipientList[] = receivers.split(",");
			InternetAddress recipientAddress[] = new InternetAddress[recipientList.length];
			
			int counter = 0;
			for (String recipientName : recipientList) 
			{
			    recipientAddress[counter] = new InternetAddress(recipientName.trim());
			    counter++;
			}
		 
			message.setRecipients(Message.RecipientType.TO,recipientAddress);
			message.setSubject(subject);
			MimeBodyPart messageBodyPart = new MimeBodyPart();
			
			/*
			 * Sending the contents of the file as message
			 */
			Multipart multipart = new MimeMultipart();
			 
			// The body text goes first and the attachment second; both travel in one multipart.
			messageBodyPart.setText(content);
			multipart.addBodyPart(messageBodyPart);
			
			/*
			 * Attaching the file received using File Name
			 * The Body Part Should Always be one
			 */
			messageBodyPart = new MimeBodyPart();
			// The file must be the CSV that the save methods wrote for this date and name; if it
			// is missing, the resulting exception is caught and printed below.
			DataSource source = new FileDataSource(new File(System.getProperty("user.dir")+"//Data//"+date+"//"+fileName+".csv"));
			messageBodyPart.setDataHandler(new DataHandler(source));
			messageBodyPart.setFileName(fileName+".csv");
			multipart.addBodyPart(messageBodyPart);
			
			/*
			 * Finally Creating a Message from Multipart
			 */
			
			message.setContent(multipart);
			Transport.send(message);
		 
			System.out.println("Mail Sent Successfully....!");
			
			
		} catch (Exception e) 
		{
			System.out.println("Issue while sending Build Status"+ e);
		}
	}

	public static String getLanguage(String lang) 
	{
		String language = "";
		// The output follows this list's order, not the order in the text: "Chinese and English"
		// gives "English ,Chinese".
		String languagestext[] = {"English","Mandarin","Bahasa Malaysia","Chinese","Tamil",
								  "Bahasa Melayu","Bahasa Indonesia","Vietnamese","Multi-Lingual preferred",
								  "Multilingual","Japanese","Bilingual","ENGLISH","CHINESE","BM",
								  "Thai","Cantonese","Korean","BAHASA MALAYSIA","CANTONESE","MANDARIN","Hokkien",
								  "Arabic","Albanian","All languages","Multi-Lingual preferred","Multi-Language",
								  "multi language","Multi languages","Multi lingual","Bene Language","B.Malaysia","Bilingual"	
								 };
		for(int j=0;j<languagestext.length;j++)
		{
			// Case-sensitive substring test, so "BM" also matches inside longer words. Entries
			// listed twice, like "Bilingual", are added once. "English and Tamil" gives "English
			// ,Tamil".
			if(lang.contains(languagestext[j]) && !language.contains(languagestext[j]))
			{
				if(language.isEmpty())
					language = language+languagestext[j];
				else
					language=language+" ,"+languagestext[j];
			}
		}
		return language.trim();
	}
}
