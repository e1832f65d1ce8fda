// Stand-in for AndEngine's FillResolutionPolicy: the camera fills the whole view (touches are scaled per axis).
package org.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy implements IResolutionPolicy {
}
