/*
 * Stops the work of a token; the caller of TimeoutScheduler hands it in.
 */
package workers;

import core.WorkToken;

public interface WorkController {
    void stopWork(WorkToken token);
}
