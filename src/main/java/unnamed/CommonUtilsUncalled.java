/*
 * Independent static helpers. They cover channel construction from a capacity code and a mode bit
 * mask, XML readers that gather an element's text from an event stream, an event skipper and an
 * event copier, and component-registry definitions and lookups that end in ComponentErrors when
 * nothing is registered. They also include a geometry overlay that retries with a growing snapping
 * tolerance, bounded system-property parsing, lenient message formatting, number-size guards and
 * two audio header helpers. The XML methods and writeCurrentEvent pass every failure through
 * sneakyRethrow, so checked exceptions reach callers without being declared.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import info.evdeza.utmgeomap.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import nl.adaptivity.xmlutil.EventType;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class CommonUtilsUncalled implements FlowCollector, DxfReadable {

    /**
     * Chooses a channel from a capacity code: -2, -1, 0 and Integer.MAX_VALUE are special, and any
     * other value is a buffer size. Bit 2 of mode resets onBufferOverflow to SUSPEND and bit 4
     * clears onUndeliveredElement before the choice, so those arguments are ignored when their bit
     * is set.
     */
    public static RendezvousChannel createChannel(
            int capacity,
            BufferOverflow onBufferOverflow,
            CharPredicate2 onUndeliveredElement,
            int mode) {

        BufferOverflow activeOverflow = BufferOverflow.SUSPEND;
        if ((mode & 2) != 0) {
            onBufferOverflow = activeOverflow;
        }

        if ((mode & 4) != 0) {
            onUndeliveredElement = null;
        }

        if (capacity != -2) {
            if (capacity != -1) {
                if (capacity != 0) {
                    if (capacity != Integer.MAX_VALUE) {
                        // A plain size with SUSPEND gives a RendezvousChannel of that size, and
                        // any other policy gives a BufferedChannel; for example, capacity 8 with
                        // DROP_OLDEST gives BufferedChannel(8, DROP_OLDEST, ...).
                        return (onBufferOverflow == activeOverflow)
                                ? new RendezvousChannel(capacity, onUndeliveredElement)
                                : new BufferedChannel(capacity, onBufferOverflow, onUndeliveredElement);
                    }

                    return new RendezvousChannel(Integer.MAX_VALUE, onUndeliveredElement);
                }

                if (onBufferOverflow == activeOverflow) {
                    return new RendezvousChannel(0, onUndeliveredElement);
                }

                // Capacity 0 with a non-SUSPEND policy is widened to a one-slot BufferedChannel
                // that keeps the given policy.
                return new BufferedChannel(1, onBufferOverflow, onUndeliveredElement);

            } else {
                // capacity == CONFLATED
                if (onBufferOverflow == activeOverflow) {
                    // With the default policy, the conflated code becomes one slot that drops the
                    // oldest element, so a new send replaces an unread one.
                    return new BufferedChannel(1, BufferOverflow.DROP_OLDEST, onUndeliveredElement);
                }

                // Conflated with any other policy is reported as an illegal argument; the null
                // return only follows that call.
                MarginInsetsApplier.throwIllegalArgument(
                        "CONFLATED capacity cannot be used with non-default onBufferOverflow");

                return null;
            }

        } else {
            // capacity == -2: use the default capacity
            if (onBufferOverflow == activeOverflow) {
                Object unused = RendezvousChannel.SENTINEL;

                ChannelDefaults.INSTANCE.getClass();

                // The default size comes from ChannelConstants only when the policy is SUSPEND;
                // otherwise the branch below uses a single slot.
                int defaultCapacity = ChannelConstants.DEFAULT_CAPACITY;

                return new RendezvousChannel(defaultCapacity, onUndeliveredElement);
            }

            return new BufferedChannel(1, onBufferOverflow, onUndeliveredElement);
        }
    }

    /**
     * Gathers the text of the element the reader is in without consuming its end tag. The current
     * event counts unless the reader has not started, and later events are inspected with peek
     * before next is called. Mapped codes 1 and 2 are passed over, 3 to 5 add their text, 6 adds a
     * resolved entity's text and 7 returns at once. Any other code, such as a child tag, throws
     * XmlParseException.
     */
    public static final String readElementText(XmlEventWriter eventConsumer) {
        try {
            EventType eventType = null;

            if (!eventConsumer.beforeFirstEvent) {
                eventType = eventConsumer.getEventType();
            }

            // When the reader is positioned on an end tag there is no text left, so the empty
            // string is returned and nothing is read.
            if (eventType == EventType.END_ELEMENT) {
                return "";
            }

            StringBuilder builder = new StringBuilder();

            // A null type, the not-started case, maps to -1, which no case matches, so only later
            // events contribute.
            int mappedType = (eventType == null) ? -1 : XmlEventTypeSwitchMap.EVENT_TYPE_MAP[eventType.ordinal()];

            switch (mappedType) {
                case 3:
                case 4:
                case 5:
                    builder.append(eventConsumer.getText());
                    break;

                case 6:
                    if (eventConsumer.isEntityResolved()) {
                        builder.append(eventConsumer.getText());

                    } else {
                        XmlParseException ex = new XmlParseException(
                                "Entity reference &" + eventConsumer.getLocalName() + " not known: " + eventConsumer.getText()
                        );

                        // A null location marks the exception as not yet placed; writeCurrentEvent
                        // fills in the reader's location for exceptions like this.
                        ex.location = null;
                        throw ex;
                    }
                    break;
            }

            EventType nextEvent;

            // peek lets the loop stop at the end tag while leaving it as the next event for the
            // caller.
            while ((nextEvent = eventConsumer.peek()) != EventType.END_ELEMENT) {

                int nextMappedType = (nextEvent == null) ? -1 : XmlEventTypeSwitchMap.EVENT_TYPE_MAP[nextEvent.ordinal()];

                switch (nextMappedType) {
                    case 1:
                    case 2:
                        eventConsumer.next();
                        break;

                    case 3:
                    case 4:
                    case 5:
                        eventConsumer.next();
                        builder.append(eventConsumer.getText());
                        break;

                    case 6:
                        eventConsumer.next();

                        if (eventConsumer.isEntityResolved()) {
                            builder.append(eventConsumer.getText());
                        } else {
                            XmlParseException ex = new XmlParseException(
                                    "Entity reference  &" + eventConsumer.getLocalName() + " not known: " + eventConsumer.getText()
                            );

                            ex.location = null;
                            throw ex;
                        }
                        break;

                    case 7:
                        return builder.toString();

                    default:
                        XmlParseException ex = new XmlParseException(
                                "Found unexpected child tag with event type: " + nextEvent
                        );

                        ex.location = null;
                        throw ex;
                }
            }

            return builder.toString();
        } catch (Throwable throwable) {
            throw sneakyRethrow(throwable);
        }
    }

    /**
     * Gathers text up to and including the element's end tag, which next consumes, unlike
     * readElementText. The current event's text is taken only when its type is a text element.
     * Mapped codes 1 and 2 are skipped, and any other unlisted code throws.
     */
    public static final String readRemainingText(XmlEventWriter eventConsumer) {
        try {
            StringBuilder builder = new StringBuilder();

            EventType current = eventConsumer.getEventType();
            if (current.isTextElement()) {
                builder.append(eventConsumer.getText());
            }

            EventType next;

            while ((next = eventConsumer.next()) != EventType.END_ELEMENT) {

                int mappedType = (next == null) ? -1 : XmlEventTypeSwitchMap.EVENT_TYPE_MAP[next.ordinal()];

                switch (mappedType) {
                    case 1:
                    case 2:
                        break;

                    case 3:
                        // Code 3 text is kept only after some text has been collected, so leading
                        // ones are dropped: code 3 "a", code 4 "b", code 3 "c" give "bc".
                        if (builder.length() != 0) {
                            builder.append(eventConsumer.getText());
                        }
                        break;

                    case 4:
                    case 5:
                        builder.append(eventConsumer.getText());
                        break;

                    case 6:
                        if (eventConsumer.isEntityResolved()) {
                            builder.append(eventConsumer.getText());
                        } else {
                            XmlParseException ex = new XmlParseException(
                                    "Entity reference &" + eventConsumer.getLocalName() + " not known: " + eventConsumer.getText()
                            );
                            ex.location = null;
                            throw ex;
                        }
                        break;

                    default:
                        XmlParseException ex = new XmlParseException(
                                "Found unexpected child tag with type: " + next
                        );
                        ex.location = null;
                        throw ex;
                }
            }

            return builder.toString();
        } catch (Throwable throwable) {
            throw sneakyRethrow(throwable);
        }
    }

    /**
     * A single RepositoryImpl for repoUrl and authValue is built here, up front, and wrapped in an
     * InstanceFactory. The definition is registered for RepositoryImpl with intoSet set.
     */
    public static ComponentDefinition repositoryComponent(String repoUrl, String authValue) {
        RepositoryImpl repository = new RepositoryImpl(repoUrl, authValue);

        ComponentBuilder builder = ComponentDefinition.builder(RepositoryImpl.class);
        builder.intoSet = true;

        builder.factory = new InstanceFactory(repository, (byte) 0);

        return builder.build();
    }

    /**
     * Looks up key in the export root's collector under the scope's base key. A hit is returned;
     * otherwise ComponentErrors reports the scope and key.
     */
    public static final NodeRef findNode2(ComponentScope injectionScope, ExportTarget exportRoot, String key) {
        GeometryCollector componentList = exportRoot.getCollector();

        ClassKey providerScope = injectionScope.baseKey;
        NodeRef node = componentList.find(providerScope, key);

        if (node != null) {
            return node;
        }

        ComponentErrors.throwNotRegistered(providerScope, key);
        // throw null only ends the path for the compiler; if the call above returned, it would
        // raise a NullPointerException.
        throw null;
    }

    /**
     * Finds the node for a value in three steps. First comes a binding registered for the scope
     * under the value's exact runtime class. Failing that, a one-argument provider registered for
     * the scope is called with the value. Failing both, a not-registered error names the scope and
     * the value's type.
     */
    public static final ResolvedNode resolveNode(ComponentScope interfaceKey, JsonWriter2 componentDefinition, Object injectionVariables) {

        // getClass on a null value throws NullPointerException here, before any lookup.
        injectionVariables.getClass();

        GeometryCollector componentList = componentDefinition.collector;

        ClassKey providerScope = interfaceKey.baseKey;

        componentList.getClass();

        ResolvedNode resolvedNode;

        // Values that are not instances of the scope's class skip both lookups and go straight to
        // the error.
        if (providerScope.isInstance(injectionVariables)) {
            // Bindings registered for the scope, keyed by the runtime class
            Map perComponentBindings = (Map) ((Map) componentList.bindings).get(providerScope);

            ContentSource binding = null;
            if (perComponentBindings != null) {
                // The key is the exact runtime class, so a subclass with no binding of its own
                // falls through to the provider.
                ClassKey runtimeKey = ClassReferences.of(injectionVariables.getClass());
                binding = (ContentSource) perComponentBindings.get(runtimeKey);
            }

            resolvedNode = binding instanceof ResolvedNode ? (ResolvedNode) binding : null;

            if (resolvedNode == null) {
                // Fall back to a one-argument provider function registered for the scope

                Object dynamicBinding = ((Map) componentList.providers).get(providerScope);

                // A provider is used only when it is a function of arity 1; anything else
                // registered there counts as no provider.
                CharPredicate2 providerCallback = FormatUtil.isFunctionOfArity(1, dynamicBinding)
                        ? (CharPredicate2) dynamicBinding
                        : null;

                if (providerCallback != null) {
                    resolvedNode = (ResolvedNode) providerCallback.invoke(injectionVariables);
                } else {
                    resolvedNode = null;
                }
            }
        } else {
            resolvedNode = null;
        }

        if (resolvedNode == null) {
            ClassKey runtimeClassKey = ClassReferences.of(injectionVariables.getClass());

            // When the key has no simple name, its string form names the type in the error.
            String typeName = runtimeClassKey.getSimpleName();
            if (typeName == null) {
                typeName = String.valueOf(runtimeClassKey);
            }

            ComponentErrors.throwNotRegistered(providerScope, typeName);
            throw null;
        }

        return resolvedNode;
    }

    /**
     * Unlike repositoryComponent, no repository is built here. The definition declares a required
     * Context dependency and leaves construction to a CaptureRequestMapper holding repoUrl and
     * dependency.
     */
    public static ComponentDefinition repositoryComponentFromContext(String repoUrl, Codec dependency) {
        ComponentBuilder builder = ComponentDefinition.builder(RepositoryImpl.class);
        builder.intoSet = true;

        builder.add(DependencyRef.required(Context.class));

        builder.factory = new CaptureRequestMapper(repoUrl, dependency, (byte) 5);

        return builder.build();
    }

    /**
     * False only for input type 0, InputType.TYPE_NULL, which marks a field with no editable text.
     */
    public static boolean hasInputType(EditText editText) {
        return editText.getInputType() != 0;
    }

    /**
     * The ancestor walk runs only when a connection was created and the editor has no hint text.
     */
    public static void walkParents(EditorInfo info, InputConnection connection, TextView textView) {
        if (connection != null && info.hintText == null) {
            // Walks up the view hierarchy without acting on any parent
            for (
                    ViewParent parent = textView.getParent();
                    parent instanceof View;
                    parent = parent.getParent()
            ) {}
        }
    }

    /**
     * Runs the overlay operation opCode on two geometries at geom1's precision. If that throws a
     * RuntimeException, it retries in up to five rounds with a snapping noder whose distance grows
     * tenfold per round. It then tries once more with the precision scaled to the largest
     * coordinate, and rethrows the first exception if nothing succeeds. Only OperationException is
     * swallowed in the retries; any other exception escapes from inside the catch block.
     */
    public static Geometry overlay(Geometry geom1, Geometry geom2, int opCode) {
        try {
            return new RetryingOperation(opCode, geom1, geom2, geom1.factory.precision).getResult();

        } catch (RuntimeException ex) {
            // The start distance is the larger input's toleranceFor: coordinates up to 500000 give
            // 5.0E-7, so the five rounds try 5.0E-7, 5.0E-6, 5.0E-5, 5.0E-4 and 5.0E-3.
            double baseTolerance = Math.max(toleranceFor(geom1), toleranceFor(geom2));
            Geometry result = null;

            double distance = baseTolerance;
            for (int count = 0; count < 5; count++) {

                // Retry with a tolerance-based noder
                result = null;
                try {
                    OffsetBuilder snapPass = new OffsetBuilder(distance, (byte) 7);
                    RetryingOperation op = new RetryingOperation(opCode, geom1, geom2, null);
                    op.noder = snapPass;
                    result = op.getResult();
                } catch (OperationException ignored) {}

                if (result != null) {
                    break;
                }

                // Retry after processing each input on its own first
                result = null;
                // The second try of each round first runs each input alone through a strict
                // operation with the same snapping distance, then overlays the two results with
                // it.
                try {
                    RetryingOperation snap1 = new RetryingOperation(geom1, null);
                    snap1.noder = new OffsetBuilder(distance, (byte) 7);
                    snap1.strict = true;
                    Geometry snap1Result = snap1.getResult();

                    RetryingOperation snap2 = new RetryingOperation(geom2, null);
                    snap2.noder = new OffsetBuilder(distance, (byte) 7);
                    snap2.strict = true;
                    Geometry snap2Result = snap2.getResult();

                    OffsetBuilder finalSnap = new OffsetBuilder(distance, (byte) 7);
                    RetryingOperation op = new RetryingOperation(opCode, snap1Result, snap2Result, null);
                    op.noder = finalSnap;
                    result = op.getResult();
                } catch (OperationException ignored) {}

                if (result != null) {
                    break;
                }

                distance *= 10.0;
            }

            if (result != null) {
                return result;
            }

            // Last attempt with a precision scaled to the largest coordinate
            try {
                Envelope env1 = geom1.getEnvelope();
                double max1 = Math.abs(env1.maxX);
                if (Math.abs(env1.maxY) > max1) max1 = Math.abs(env1.maxY);
                if (Math.abs(env1.minX) > max1) max1 = Math.abs(env1.minX);
                if (Math.abs(env1.minY) > max1) max1 = Math.abs(env1.minY);

                double max2 = 0.0;
                if (geom2 != null) {
                    Envelope env2 = geom2.getEnvelope();
                    max2 = Math.abs(env2.maxX);
                    if (Math.abs(env2.maxY) > max2) max2 = Math.abs(env2.maxY);
                    if (Math.abs(env2.minX) > max2) max2 = Math.abs(env2.minX);
                    if (Math.abs(env2.minY) > max2) max2 = Math.abs(env2.minY);
                }

                double maxVal = Math.max(max1, max2);
                // mag counts the digits of the integer part: 500000 has log10 5.699, giving mag 6,
                // scaleExp 8 and scale 1.0E8, which keeps about 14 significant digits.
                int mag = (int) (1.0 + (Math.log(maxVal) / Math.log(10.0)));
                int scaleExp = 14 - mag;
                double scale = Math.pow(10.0, scaleExp);

                GlobalRegistry snapRound = new GlobalRegistry(scale);

                result = new RetryingOperation(opCode, geom1, geom2, snapRound).getResult();

                if (result != null) {
                    return result;
                }

            } catch (OperationException ignored) {}

            // The exception from the first attempt is rethrown, not one from the retries.
            throw ex;
        }
    }

    /**
     * Reads the text of the element the reader is on, which must be a start tag, and consumes its
     * end tag. Comments and processing instructions are dropped, and CDATA, entity, text and
     * ignorable whitespace are appended. Any other event, such as a nested start tag, throws.
     */
    public static final String readTextContent(XmlEventWriter eventConsumer) {
        try {
            eventConsumer.require(EventType.START_ELEMENT, null, null);

            StringBuilder builder = new StringBuilder();

            while (true) {
                EventType next = eventConsumer.next();

                if (next == EventType.END_ELEMENT) {
                    break;
                }

                EventType type = eventConsumer.getEventType();
                switch (type) {
                    case COMMENT:
                    case PROCESSING_INSTRUCTION:
                        break;

                    case CDSECT:
                    case ENTITY_REF:
                    case TEXT:
                    case IGNORABLE_WHITESPACE:
                        builder.append(eventConsumer.getText());
                        break;

                    default:
                        XmlParseException ex = new XmlParseException(
                                "Expected text content or end tag, found: " + eventConsumer.getEventType()
                        );
                        ex.location = null;
                        throw ex;
                }
            }

            return builder.toString();
        } catch (Throwable throwable) {
            throw sneakyRethrow(throwable);
        }
    }

    /**
     * Advances past events that carry no content: text that Checks.isWhitespace accepts, ignorable
     * whitespace, comments, processing instructions, document start and end, and doctype. It
     * returns on the first other event, leaving the reader on it, or when no events remain.
     */
    public static final void skipIgnorable(XmlReader reader) {
        while (true) {
            // A reader that has not started has no current event to test, so it is simply
            // advanced.
            if (reader.isStarted()) {
                boolean skip;

                EventType type = reader.getEventType();
                switch (type) {
                    case IGNORABLE_WHITESPACE:
                    case COMMENT:
                    case PROCESSING_INSTRUCTION:
                        skip = true;
                        break;

                    case TEXT:
                        skip = Checks.isWhitespace(reader.getText());
                        break;

                    default:
                        switch (type) {
                            case START_DOCUMENT:
                            case END_DOCUMENT:
                            case DOCDECL:
                                skip = true;
                                break;

                            default:
                                skip = false;
                                break;
                        }
                        break;
                }

                if (!skip) {
                    return;
                }
            }

            // At the end of input, the reader can be left on a skippable event.
            if (!reader.hasNext()) {
                return;
            }

            reader.next();
        }
    }

    /**
     * Snapping tolerance: the largest absolute envelope coordinate divided by 1.0E12; a null or
     * empty geometry gives 0.
     */
    public static double toleranceFor(Geometry geom) {
        double maxAbsolute = 0.0;

        if (geom != null && !geom.isEmpty()) {
            Envelope env = geom.getEnvelope();

            double max1 = Math.abs(env.maxX);
            double max2 = Math.abs(env.maxY);
            double max3 = Math.abs(env.minX);
            double max4 = Math.abs(env.minY);

            double maxA = Math.max(max1, max2);
            double maxB = Math.max(max3, max4);

            maxAbsolute = Math.max(maxA, maxB);
        }

        // For an envelope from -200 to 3000000, the largest absolute value is 3000000, giving
        // 3.0E-6.
        return maxAbsolute / 1.0E12;
    }

    /**
     * Reads a long system property. If it is unset, or unreadable because of a SecurityException,
     * defaultValue is returned without a range check. Text LongParser cannot parse, and values
     * outside minValue..maxValue (both ends included), throw IllegalStateException.
     */
    public static final long systemPropertyLong(String key, long defaultValue, long minValue, long maxValue) {
        // Reading the field makes sure SystemProps is initialized
        int unused = SystemProps.INIT;
        String raw = null;
        try {
            raw = System.getProperty(key);
        } catch (SecurityException ignored) {
        }

        if (raw == null) {
            return defaultValue;
        }

        Long parsed = LongParser.parseOrNull(raw);
        if (parsed == null) {
            String message = ("System property '" + key + "' has unrecognized value '" + raw + "'").toString();
            throw new IllegalStateException(message);
        }

        long result = parsed.longValue();
        // With range 1..2097150, the value 0 fails with "System property 'k' should be in range
        // 1..2097150, but is '0'".
        if (minValue <= result && result <= maxValue) {
            return result;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("System property '").append(key)
                .append("' should be in range ")
                .append(minValue).append("..").append(maxValue)
                .append(", but is '").append(result).append('\'');

        String message = sb.toString().toString();
        throw new IllegalStateException(message);
    }

    /**
     * Int form of systemPropertyLong with a minimum of 1: bit 8 of mode lifts the maximum to
     * Integer.MAX_VALUE, otherwise it is 2097150.
     */
    public static int intSystemProperty(String name, int defaultValue, int mode) {
        long maxValue = (mode & 8) != 0
                ? Integer.MAX_VALUE
                : 2097150;

        // The cast cannot lose bits for a parsed value, since maxValue never exceeds
        // Integer.MAX_VALUE; the default is returned as given.
        return (int) systemPropertyLong(name, (long) defaultValue, 1L, maxValue);
    }

    /**
     * Writes the reader's current event to eventProducer through the event type's writeEvent,
     * attaching the reader's location to any failure that lacks one.
     */
    public static final void writeCurrentEvent(XmlReader eventConsumer, TextAppender eventProducer) {
        try {
            // getClass throws NullPointerException on a null reader before anything is written.
            eventConsumer.getClass();

            try {
                // Lets the catch clause below compile for the checked exception
                if (false) {
                    throw (XmlParseException) null;
                }
                eventConsumer.getEventType().writeEvent(eventProducer, eventConsumer);

            } catch (XmlParseException ex) {
                // An XmlParseException without a location is wrapped in a new one carrying the
                // reader's current location; one that already has a location is rethrown
                // unchanged.
                if (ex.location == null) {
                    XmlLocation loc = eventConsumer.getLocation();

                    XmlParseException wrapped = new XmlParseException(ex);
                    wrapped.location = loc;
                    throw wrapped;
                }
                throw ex;

            } catch (Exception ex) {
                // Any other exception is wrapped as an XmlParseException with the location, so
                // callers see a single exception type.
                XmlLocation loc = eventConsumer.getLocation();

                XmlParseException wrapped = new XmlParseException(ex);
                wrapped.location = loc;
                throw wrapped;
            }

        } catch (Throwable throwable) {
            throw sneakyRethrow(throwable);
        }
    }

    /**
     * Builds a message from template and args. Each argument is rendered with lenientToString, so
     * one whose toString throws does not abort the message.
     */
    public static String format(String template, Object... args) {
        int currentIndex = 0;
        int placeholderIndex = 0;

        // The capacity is the template length plus 16 characters per argument.
        StringBuilder result = new StringBuilder(template.length() + (args.length << 4));

        while (placeholderIndex < args.length) {
            int found = template.indexOf("", currentIndex);
            if (found == -1) {
                break;
            }

            result.append(template, currentIndex, found);
            result.append(lenientToString(args[placeholderIndex]));

            currentIndex = found + 2;
            placeholderIndex++;
        }

        result.append(template, currentIndex, template.length());

        // Arguments left over after the template are appended in brackets: leftovers 1 and 2 give
        // " [1, 2]".
        if (placeholderIndex < args.length) {
            String separator = " [";

            while (placeholderIndex < args.length) {
                result.append(separator);
                result.append(lenientToString(args[placeholderIndex]));

                separator = ", ";
                placeholderIndex++;
            }

            result.append(']');
        }

        return result.toString();
    }

    /**
     * Parses a decimal with two size guards: the text may have at most 10000 characters, and the
     * resulting scale must be under 10000 in magnitude.
     */
    public static BigDecimal parseBigDecimal(String value) {
        checkNumberLength(value);

        BigDecimal result = new BigDecimal(value);

        // "1E-10000" has scale 10000 and "1E+10000" has scale -10000, so both are rejected, while
        // "1E-9999" passes.
        if (Math.abs((long) result.scale()) >= 10000L) {
            throw new NumberFormatException("Number has unsupported scale: " + value);
        }

        return result;
    }

    /**
     * Returns three byte arrays: the header array itself, then two 8-byte longs in native byte
     * order. The header needs at least 12 bytes.
     */
    public static ArrayList buildChunks(byte[] header) {
        // Bytes 10 and 11 are read as a little-endian unsigned 16-bit value with byte 11 high:
        // 0x38 at 10 and 0x01 at 11 give 312.
        long sampleRate = (header[11] & 0xFF) << 8 | (header[10] & 0xFF);

        ArrayList<byte[]> chunks = new ArrayList<>(3);
        chunks.add(header);

        // The value is turned into nanoseconds at 48000 per second: 312 gives 312 * 1000000000 /
        // 48000 = 6500000.
        long bufferLengthNs = (sampleRate * 1_000_000_000L) / 48_000L;

        chunks.add(
                ByteBuffer.allocate(8)
                        .order(ByteOrder.nativeOrder())
                        .putLong(bufferLengthNs)
                        .array()
        );

        chunks.add(
                ByteBuffer.allocate(8)
                        .order(ByteOrder.nativeOrder())
                        .putLong(80000000L)
                        .array()
        );

        return chunks;
    }

    public static final int ZERO = 0;
    public static final GpxLink GPX_LINK = new GpxLink((byte) 7);
    public static final ObjectPool2 OBJECT_POOL = new ObjectPool2((byte) 11);
    public static final FactoryProvider FACTORY_PROVIDER = new FactoryProvider((byte) 11);

    /**
     * Never throws from toString: null gives "null", and a failing toString is logged and replaced
     * by the class name, the identity hash and the exception class.
     */
    public static String lenientToString(Object o) {
        if (o == null) {
            return "null";
        }

        try {
            return o.toString();

        } catch (Exception originalException) {
            String className = o.getClass().getName();
            String objectTag = className + '@' + Integer.toHexString(System.identityHashCode(o));

            // Logged as a warning under the Guava Strings logger name.
            Logger logger = Logger.getLogger("com.google.common.base.Strings");
            String logMessage = "Exception during lenientFormat for " + objectTag;
            logger.logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", logMessage, originalException);

            String exClass = originalException.getClass().getName();
            // For example "<java.util.ArrayList@1f threw java.lang.IllegalStateException>".
            return "<" + objectTag + " threw " + exClass + ">";
        }
    }

    /**
     * Rejects strings over 10000 characters with a NumberFormatException quoting their first 30
     * characters. Only such long strings reach substring, so it cannot run past the end.
     */
    public static void checkNumberLength(String value) {
        int max = 10000;

        if (value.length() > max) {
            String prefix = value.substring(0, 30);

            // 28 is the fixed text: the 25 characters of "Number string too large: " plus "...".
            String message = new StringBuilder(28 + prefix.length())
                    .append("Number string too large: ")
                    .append(prefix)
                    .append("...")
                    .toString();

            throw new NumberFormatException(message);
        }
    }

    /**
     * Duration of an Opus packet from its TOC byte and, for code 3 packets, its frame count byte:
     * the number of frames times the per-frame duration, in microseconds.
     */
    public static long opusPacketDuration(byte byte0, byte byte1) {
        int firstByte = byte0 & 0xFF;
        // The low two bits give the frame count: 0 means one frame, 1 and 2 mean two frames, and 3
        // means a count in the low six bits of byte1 (0 to 63).
        int frameCode = firstByte & 0x3;

        int frames;
        switch (frameCode) {
            case 1:
            case 2:
                frames = 2;
                break;

            case 0:
                frames = 1;
                break;

            default:
                frames = byte1 & 0x3F;
                break;
        }

        // The top five bits are the configuration, 0 to 31, and its low two bits pick one of the
        // four frame sizes of a mode.
        int tag = firstByte >> 3;
        int period = tag & 3;

        // Configurations 16 to 31 give 2500 to 20000, 12 to 15 give 10000 or 20000 by the low bit,
        // and the rest give 10000, 20000, 40000 or 60000. First byte 0xFC is configuration 31 with
        // one frame, giving 20000.
        int unit = (tag >= 16) ? (2500 << period) :
                (tag >= 12) ? (10000 << (tag & 1)) :
                        (period == 3) ? 60000 :
                                (10000 << period);

        // int arithmetic is enough here: the largest result is 60000 * 63 = 3780000.
        return unit * frames;
    }

    /**
     * T is inferred as RuntimeException at each call, so checked exceptions are rethrown unchanged
     * without a throws clause. Callers write throw sneakyRethrow(...) so the compiler sees the
     * path end, though the method itself always throws.
     */
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
