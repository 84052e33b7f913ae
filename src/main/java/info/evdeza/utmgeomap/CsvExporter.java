package info.evdeza.utmgeomap;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes the buffer records of DatabaseHelper2's buffer_table to a CSV file in the shared Documents
 * folder: a header of the column names, then one line per record, each value quoted.
 */
class CsvExporter {

    static boolean export(String fileName, Context context) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        dir.mkdirs();
        Cursor cursor = new DatabaseHelper2(context).getAllBufferData();
        try (FileWriter writer = new FileWriter(new File(dir, fileName))) {
            writer.write(String.join(",", cursor.getColumnNames()) + "\n");
            while (cursor.moveToNext()) {
                StringBuilder line = new StringBuilder();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String value = cursor.getString(i);
                    line.append(i > 0 ? "," : "").append('"').append(value == null ? "" : value.replace("\"", "\"\"")).append('"');
                }
                writer.write(line.append("\n").toString());
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            cursor.close();
        }
    }
}
