/*
 * Saves a WeatherDustData object to the app's private files directory with Java serialization and
 * reads it back; a read only finds what an earlier write stored under the same serial string.
 */
package zenronor.tools.weather_nara.utils;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import zenronor.tools.weather_nara.weatherdata.WeatherDustData;

public class Zip {

	public void doSerializable(Context context, WeatherDustData wd, String serial) {
		try {
			String dir = context.getFilesDir().getPath().toString();
			// The serial is appended after the fixed name, so serial "3" gives
			// <filesDir>/widget.ser3, and each serial gets its own file.
			String filename = dir + "/widget.ser" + serial;
			FileOutputStream fo = new FileOutputStream(filename);
			ObjectOutputStream so = new ObjectOutputStream(fo);
			so.writeObject(wd);
			so.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Object undoSerializable(Context context, String serial) {
		// Stays null when the file is missing or unreadable or holds another type, because every
		// exception is caught and only printed.
		WeatherDustData obj = null;
		try {
			String dir = context.getFilesDir().getPath().toString();
			String filename = dir + "/widget.ser" + serial;
			FileInputStream fi = new FileInputStream(filename);
			ObjectInputStream si = new ObjectInputStream(fi);
			obj = (WeatherDustData) si.readObject();
			si.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}
}
