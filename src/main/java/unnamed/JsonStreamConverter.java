/*
 * Converts input in steps chosen by the mode byte, each returning an already-completed
 * AsyncResult. Modes 1 and 2 wrap an InputStream with the options as a StreamInput. Mode 0 turns
 * such a StreamInput into a JsonInput carrying the options' parameters as JSON text. Any other
 * mode reads the whole stream into the options' body.
 */
package unnamed;

import android.util.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;

/** @noinspection SpellCheckingInspection*/
public final class JsonStreamConverter implements Converter
{
    public final byte mode;
    public final ConverterOptions options;
    public JsonStreamConverter(ConverterOptions options, byte mode) {
        this.mode = mode;
        this.options = options;
    }

    @Override
    public final AsyncResult apply(Object input) throws IOException {
        byte switching_field = this.mode;
        ConverterOptions converterOptions = this.options;
        switch(switching_field) {
            case 0: {
                StreamInput streamInput = (StreamInput)input;
                // The InputStreamReader gets no charset argument, so it decodes with the platform
                // default charset.
                JsonInput jsonInput = new JsonInput(new JsonReader(new InputStreamReader(streamInput.stream)), streamInput.options);
                try {
                    Object jsonObject = AppSettings.instance.jsonHelper.toJson(converterOptions.parameters);
                    jsonInput.json = jsonObject.toString();
                } catch (JSONException e) {
                    // If the parameters cannot be turned into JSON, an empty JSON object is used
                    // instead of failing the step.
                    jsonInput.json = "{}";
                }
                return FutureUtils.immediate(jsonInput);
            }
            case 1: {
                InputStream inputStream = (InputStream)input;
                return FutureUtils.immediate(new StreamInput(inputStream, converterOptions));
            }
            case 2: {
                InputStream inputStream = (InputStream)input;
                return FutureUtils.immediate(new StreamInput(inputStream, converterOptions));
            }
            default: {
                InputStream inputStream = (InputStream)input;
                byte[] bytes = StreamUtils.readFully(inputStream);
                // The body is decoded as UTF-8, and the same options object that was passed in is
                // returned with it set.
                converterOptions.body = new String(bytes, StandardCharsets.UTF_8);
                return FutureUtils.immediate(converterOptions);
            }
        }
    }
}
