/*
 * Subclass of GradientDrawable that adds no fields or methods and so behaves exactly like it.
 */
package app.ui;

import android.graphics.drawable.GradientDrawable;

public final class StyledGradientDrawable extends GradientDrawable {
}
