/*
 * Saves one serializable object per name as "<files dir>/<name>.ser" in the app's internal files
 * directory and reads it back. Both methods catch every exception, so failure shows only as a null
 * result or false.
 */
package zenronor.tools.weather_nara.utils;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileManager<T> {
    private Context context;

    public FileManager(Context context) {
        this.context = context;
    }

    /**
     * Returns null if the file is missing, unreadable or not deserializable. The unchecked cast is
     * not checked here, so a stored object of another type fails only where the caller uses it as
     * T.
     */
    public T openData(String filename) {
        T object = null;
        String fullPath;
        try {
            fullPath = context.getFilesDir().getPath() + "/" + filename + ".ser";
            FileInputStream fis = new FileInputStream(fullPath);
            ObjectInputStream ois = new ObjectInputStream(fis);
            object = (T) ois.readObject();
            ois.close();
            L.d(getClass() + " : " + filename + " 복원됨!");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Returns true unless any step throws, for example if the object is not Serializable. Opening
     * the stream replaces any existing file of that name.
     */
    public boolean saveData(T object, String filename) {
        boolean isSuccess = true;
        String fullPath;
        try {
            fullPath = context.getFilesDir().getPath() + "/" + filename + ".ser";
            FileOutputStream fos = new FileOutputStream(fullPath);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(object);
            oos.close();
            L.d(getClass() + ": " + filename + " 저장됨!");
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess =  false;
        }
        return isSuccess;
    }
}
