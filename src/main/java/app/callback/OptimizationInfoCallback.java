/*
 * Callback that delivers a single OptimizationInfo result to the listener.
 */
package app.callback;

import com.zallaren.entity.OptimizationInfo;

public interface OptimizationInfoCallback {
    void onOptimization(OptimizationInfo info);
}
