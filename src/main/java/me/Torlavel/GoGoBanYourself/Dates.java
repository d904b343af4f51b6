package me.Torlavel.GoGoBanYourself;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Dates {
	File path = GoGoBanYourself.getPluginPath();
	/**
	 * <b>Function name</b>: getUnbanDay <br>
	 * <b>Description: </b>Gets the day a player will be unbanned. 
	 * It will calculate today's date using the GregorianCalendar class and add the amount of days given to it.
	 * The calendar will then set the time to 0:00:00:00.
	 * @param banDays Amount of days the player will be banned from server.
	 * @return The date with the days added and time set to 0.
	 */
	public Date getUnbanDay(int banDays){
		Date unbanDate = new Date();
		Calendar cal = new GregorianCalendar();
		cal.setTime(unbanDate);
		int now = cal.get(Calendar.DAY_OF_YEAR);
		// The calendar is lenient by default, so a day past the year's end rolls into the next
		// year. For example, day 360 plus 10 ban days gives day 5 of the next (non-leap) year.
		cal.set(Calendar.DAY_OF_YEAR, (now + banDays));
		// HOUR_OF_DAY is the 24-hour field, so this is midnight and not noon. The unban takes
		// effect at the start of that day.
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		unbanDate = cal.getTime();
		return unbanDate;
	}
	/**
	 * <b>Function name</b>: setCurrentDate <br>
	 * <b>Description: </b>Sets the current date to the date.yml file.
	 * It will update when CheckForUpdateOfDateAndCounters() finds a new day.
	 */
	public void setCurrentDate(){
		Calendar cal = getDay();
		try {
			File dateFile = new File(path+"/date.yml");
			dateFile.createNewFile();
			FileConfiguration date = YamlConfiguration.loadConfiguration(dateFile);
			date.set("date",cal.getTime());
			date.save(dateFile);
		} catch (IOException e) {
			GoGoBanYourself.getInstance().getLogger().info("Couldn't save date to \"date.yml\"");
		}
	}
	/**
	 * <b>Function name</b>: CheckForUpdateOfDateAndCounters <br>
	 * <b>Description: </b>This method will check if the current date is the same as the date.yml file in plugin folder contains.
	 * If it is not it will set a new date in the file and reset all counters through a Controller method.
	 */
	public void CheckForUpdateOfDateAndCounters(){
		Controller controller = Controller.getInstance();
		Calendar cal = getDay();
		File dateFile = new File(path+"/date.yml");
		FileConfiguration date = YamlConfiguration.loadConfiguration(dateFile);
		// The value is null when the file or key is missing. A value that is not a Date throws
		// ClassCastException here.
		Date checkedDate = (Date) date.get("date");
		Date currentDate = cal.getTime(); 
		// Both dates are cut to midnight, so equals compares only the day. A null stored date
		// counts as a new day.
		if(checkedDate == null || !checkedDate.equals(currentDate)){
			setCurrentDate();
			controller.resetCounters();
		}
	}
	/**
	 * <b>Function name</b>: getDay <br>
	 * <b>Description: </b>Used to get today's day. The time will always be set to 0:00:00:00.
	 * @return today's date with time set to 0.
	 */
	private Calendar getDay(){
		Date today = new Date();
		Calendar cal = new GregorianCalendar();
		cal.setTime(today);
		int now = cal.get(Calendar.DAY_OF_YEAR);
		cal.set(Calendar.DAY_OF_YEAR, now);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal;
	}
		
}
