// Stand-in for AndEngine's IResolutionPolicy: how the camera maps onto the view (only "fill" exists here).
package org.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}
