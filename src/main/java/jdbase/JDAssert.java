package jdbase;

/**
 * Design-by-contract checks. A failed check does not throw: it logs
 * {@code ASSERT <kind>: <message> at <caller>} through JDLogger.MsgE and returns, so the caller
 * goes on with its own fallback (several callers return a default value after FAIL).
 */
public class JDAssert {

    /** Reports an unreachable or invalid state. */
    public static void FAIL(String msg) {
        report("FAIL", msg);
    }

    /** Precondition: reports when cond is false. */
    public static void REQUIRE(boolean cond, String msg) {
        if (!cond) {
            report("REQUIRE", msg);
        }
    }

    /** Postcondition / invariant: reports when cond is false. */
    public static void ENSURE(boolean cond, String msg) {
        if (!cond) {
            report("ENSURE", msg);
        }
    }

    private static void report(String kind, String msg) {
        StackTraceElement[] st = new Throwable().getStackTrace();
        // st[0] is report, st[1] the JDAssert method, st[2] its caller
        String at = st.length > 2 ? st[2].toString() : "?";
        JDLogger.MsgE("ASSERT " + kind + ": " + msg + " at " + at);
    }
}
