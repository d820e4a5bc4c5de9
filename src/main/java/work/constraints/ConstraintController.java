/*
 * Subclasses answer two questions about one constraint kind: whether a spec asks for it, and
 * whether a tracked value blocks it. The tracker is fixed at construction, and the package-private
 * constructor keeps subclasses inside this package.
 */
package work.constraints;

import app.constraints.ConstraintTracker;

import work.spec.WorkSpec;

/**
 * Base of the constraint controllers. It holds the tracker that reports the constraint's state;
 * a caller registers its listener there and asks the controller about each spec and state.
 *
 * @param <T> the type of the tracked state
 */
public abstract class ConstraintController<T> {
    final ConstraintTracker tracker;

    ConstraintController(ConstraintTracker tracker) {
        this.tracker = tracker;
    }

    /**
     * @return true when the work spec asks for this controller's constraint
     */
    abstract boolean isConstrained(WorkSpec workSpec);

    /**
     * @return true when the tracked state does not meet the constraint, so the work must wait
     */
    abstract boolean isBlocked(T value);
}
