package net.zenrabex.aspect;

/**
 * The logging aspect: its around advice (the elapsed time of a repository call) is already woven
 * into the classes it advises, so with plain javac only the aspect's instance is needed here.
 */
public class LoggingAspect {

    private static final LoggingAspect INSTANCE = new LoggingAspect();

    public static LoggingAspect aspectOf() {
        return INSTANCE;
    }
}
