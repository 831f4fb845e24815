/*
 * Maps a screen dpi to one of six named density buckets, ordered from lowest to highest dpi.
 */
package app.jaldelor;

import java.util.NoSuchElementException;

public enum Density {
	LDPI("ldpi", 120),
	MDPI("mdpi", 160),
	HDPI("hdpi", 240),
	XHDPI("xhdpi", 320),
	XXHDPI("xxhdpi", 480),
	XXXHDPI("xxxhdpi", 640);

	public static final DensityLookup lookup = new DensityLookup();

	/**
	 * dpi values ascend in declaration order, which forDpi relies on.
	 */
	public final int dpi;

	@javax.annotation.Nonnull
	public final String label;

	private Density(@javax.annotation.Nonnull String label, int dpi) {
		this.label = label;
		this.dpi = dpi;
	}

	@javax.annotation.Nonnull
	public final String getLabel() {
		return label;
	}

	public static final class DensityLookup {

		// First density at or above the given dpi, else the highest one
		@javax.annotation.Nonnull
		public final Density forDpi(int dpi) {
			// Scans in declaration order: for dpi 200 the result is HDPI (240), for 0 it is LDPI,
			// and for 1000 nothing matches, so XXXHDPI is returned.
			Density density;
			Density[] values = Density.values();

			int index = 0;
			int length = values.length;
			for (; ; ) {
				if (index >= length) {
					density = null;
					break;
				}
				density = values[index];
				int candidateDpi = density.dpi;
				if ((candidateDpi >= dpi ? 1 : 0) != 0) {
					break;
				}
				index++;
			}

			if (density == null) {
				if ((values.length != 0 ? 0 : 1) != 0) {
					throw new NoSuchElementException("Array is empty.");
				}
				density = values[values.length + -1];
			}

			return density;
		}
	}
}
