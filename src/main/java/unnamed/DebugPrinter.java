/*
 * Writes debug text prefixed with "D! " to standard output through one shared instance, but only
 * when the jts.debug system property is "on" or "true" in any letter case. The static initializer
 * reads that flag once, then builds the instance with System.out, a one-slot argument array and
 * the PrintStream parameter type. printObject looks for a public print(PrintStream) method on the
 * object and invokes it with the stream, and falls back to toString when no such method exists.
 */
package unnamed;

import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;

public final class DebugPrinter
{

    /**
     * Destination stream, set to System.out by the static initializer; printObject also writes
     * stack traces here.
     */
    public PrintStream out;
    public Class argTypes[];
    public Object argValues[];
    /**
     * Created once during class loading; printDebug routes every call through it.
     */
    public static final DebugPrinter instance;
    /**
     * Fixed at class load, so changing jts.debug afterwards has no effect.
     */
    public static final boolean debugEnabled;

    public static void printDebug(String s)
    {
        if(!debugEnabled)
            return;
        boolean flag = (Object)s instanceof Collection;
        DebugPrinter debugprinter = instance;
        if(flag)
        {
            debugprinter.getClass();
            Object obj1;
            for(Iterator iterator = ((Collection)(Object)s).iterator(); iterator.hasNext(); debugprinter.printObject(obj1))
                obj1 = iterator.next();

        } else
        if((Object)s instanceof Iterator)
        {
            Iterator iterator = (Iterator)(Object)s;
            debugprinter.getClass();
            while(iterator.hasNext())
                debugprinter.printObject(iterator.next());

        } else
        {
            debugprinter.printObject(s);
        }
        // Each call that passes the flag check ends the output with a line break.
        debugprinter.out.println();
    }

    public final void printObject(Object obj)
    {
        PrintStream printstream = out;
        Object aobj[] = argValues;
        try
        {
            Class class1 = obj.getClass();
            try
            {
                // Objects with a print(PrintStream) method print themselves
                Method method = class1.getMethod("print", argTypes);
                // The stream goes into slot 0 so that invoke passes it as the single argument of
                // print.
                aobj[0] = printstream;
                printstream.print("D! ");
                method.invoke(obj, aobj);
            }
            catch(NoSuchMethodException nosuchmethodexception)
            {
                String s = obj.toString();
                printstream.print("D! ");
                printstream.print(s);
            }
        }
        catch(Exception exception)
        {
            // Any failure here is printed as a stack trace on the same stream instead of
            // propagating, for example a NullPointerException from getClass on a null obj, or an
            // exception thrown inside print.
            exception.printStackTrace(printstream);
        }
    }

    static 
    {
        boolean flag = false;
        String s = System.getProperty("jts.debug");
        // Example: -Djts.debug=TRUE turns output on, while "yes" or an unset property leaves it
        // off.
        if(s != null && (s.equalsIgnoreCase("on") || s.equalsIgnoreCase("true")))
            flag = true;
        debugEnabled = flag;
        System.currentTimeMillis();
        DebugPrinter debugprinter = new DebugPrinter();
        debugprinter.argValues = new Object[1];
        debugprinter.out = System.out;
        debugprinter.argTypes = new Class[1];
        try
        {
            debugprinter.argTypes[0] = Class.forName("java.io.PrintStream");
        }
        catch(Exception exception) { }
        instance = debugprinter;
    }
}
