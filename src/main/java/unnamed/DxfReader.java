package unnamed;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Класс для чтения DXF‑файлов.
 * Обрабатывает пары «код группы + значение», распознаёт BOM.
 */
public final class DxfReader {

    // Код группы из файла
    public int groupCode;

    // Значение строки, соответствующее коду
    public Object value;

    // Источник данных: BufferedReader либо массив Slot
    public final Object resource;

    // Флаг первой строки — нужен для обработки BOM
    public boolean firstLine;

    /**
     * value starts as an empty string, so it is never null before the first pair.
     */
    public DxfReader(BufferedReader reader) {
        this.value = "";
        this.firstLine = true;
        this.resource = reader;
    }

    /**
     * Считывает следующую пару (код + значение) из DXF‑файла.
     *
     * @return true, если удалось считать пару; false при EOF или ошибке
     * @throws IOException при проблемах чтения
     */
    public final boolean readNext() throws IOException {
        // This fails with ClassCastException when the capacity constructor was used.
        BufferedReader reader = (BufferedReader) resource;

        // Lines are read in pairs, so a lone trailing code line ends reading with false.
        while (true) {
            String codeLine = reader.readLine();
            if (codeLine == null) return false;

            String valueLine = reader.readLine();
            if (valueLine == null) return false;

            // Убираем BOM из первой строки (иногда встречается)
            if (firstLine) {
                firstLine = false;
                if (codeLine.startsWith("\uFEFF")) {
                    codeLine = codeLine.substring(1);
                }
            }

            try {
                groupCode = Integer.parseInt(codeLine.trim());
            } catch (NumberFormatException e) {
                ErrorReporter.report(codeLine.trim(), "Invalid DXF group code: ");
                // A non-numeric code ends reading with an IOException naming the code.
                return false;
            }

            value = valueLine.trim();

            // Пропускаем пары с кодом 999
            if (groupCode != 999) break;
        }
        return true;
    }
}
