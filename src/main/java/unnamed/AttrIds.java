/*
 * Holds six named int arrays of attribute ids for lookup elsewhere. The class is abstract and
 * declares only static fields, so the arrays are read through the class name without creating an
 * instance.
 */
package unnamed;

public abstract class AttrIds
{
	public static final int[] fontFamilyAttrs = new int[]{
			16843173, 
			16843551, 
			16844359, 
			2130968627, 
			2130969305
	};
	public static final int[] seekBarAttrs = new int[]{
			2130969174, 
			2130969175, 
			2130969176, 
			2130969177, 
			2130969178, 
			2130969179, 
			2130969180, 
			2130969181
	};
	public static final int[] textAppearanceAttrs = new int[]{
			16844082, 
			16844083, 
			16844095, 
			16844143, 
			16844144, 
			2130969172, 
			2130969182, 
			2130969183, 
			2130969184, 
			2130970029
	};
	/**
	 * Every value here also appears in seekBarAttrs or textAppearanceAttrs, and inputAttrs below
	 * repeats the first value of fontFamilyAttrs, so one id can sit in several arrays.
	 */
	public static final int[] toolbarAttrs = new int[]{
			2130969180, 
			2130969181, 
			2130969183
	};
	public static final int[] progressBarAttrs = new int[]{
			16843165, 
			16843166, 
			16843169, 
			16843170, 
			16843171, 
			16843172, 
			16843265, 
			16843275, 
			16844048, 
			16844049, 
			16844050, 
			16844051
	};
	public static final int[] inputAttrs = new int[]{
			16843173, 
			16844052
	};
}
