/*
 * Pairs a piece of work with its constraints through a public final field that is set once.
 */
package work.spec;

/**
 * A unit of work, with the constraints it must meet before it runs.
 */
public class WorkSpec {
    public final Constraints constraints;

    public WorkSpec(Constraints constraints) {
        this.constraints = constraints;
    }
}
