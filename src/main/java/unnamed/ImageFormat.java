/*
 * Enumerates the image format categories the code distinguishes, including YUV.
 */
package unnamed;

public enum ImageFormat {
	UNKNOWN,
	DEFAULT,
	YUV
}
