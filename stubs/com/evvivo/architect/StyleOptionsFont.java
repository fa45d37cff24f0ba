package com.evvivo.architect;

/**
 * Stand-in for the AR engine's font style options (the engine is not rebuilt here): the colours
 * and style that SdkUtils.renderTextToBuffer draws text with.
 */
public class StyleOptionsFont {

	private final int fontColor;
	private final int fontStyle;
	private final int backgroundColor;

	/**
	 * @param fontStyle 1 bold, 2 italic, anything else plain
	 */
	public StyleOptionsFont(final int fontColor, final int fontStyle, final int backgroundColor) {
		this.fontColor = fontColor;
		this.fontStyle = fontStyle;
		this.backgroundColor = backgroundColor;
	}

	public int getFontColor() {
		return fontColor;
	}

	public int getFontStyle() {
		return fontStyle;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}
}
