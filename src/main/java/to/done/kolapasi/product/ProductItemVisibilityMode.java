/*
 * Holds five display flags that the product pager adapter reads: grid or list layout, product
 * image, stock labels, order-only button, and whether a customisable product opens a detail screen
 * instead of a customisation screen. The constructor sets all five, and each can be changed later
 * through its setter.
 */
package to.done.kolapasi.product;

public class ProductItemVisibilityMode {

	private boolean isGridView;
	private boolean isProductWithImage;
    private boolean isProductQuantityAndSoldout;
	private boolean isOrderOnlyVisibile;
	private boolean isShowProductDetails;

	/**
	 * Each argument goes straight to its matching setter, and the fourth is stored through
	 * setIsOrderOnly even though its getter is isOrderOnlyVisibile.
	 */
	public ProductItemVisibilityMode(boolean isGridView,
			boolean isProductWithImage, boolean isProductQuantityAndSoldout,
			boolean isOrderOnlyVisibile, boolean showProductDetails) {
		setIsGridView(isGridView);
		setIsProductWithImage(isProductWithImage);
        setIsProductQuantityAndSoldout(isProductQuantityAndSoldout);
		setIsOrderOnly(isOrderOnlyVisibile);
		setIsShowProductDetails(showProductDetails);
	}

	public boolean isGridView() {
		return isGridView;
	}

	public void setIsGridView(boolean isGridView) {
		this.isGridView = isGridView;
	}

	public boolean isProductWithImage() {
		return isProductWithImage;
	}

	public void setIsProductWithImage(boolean isProductWithImage) {
		this.isProductWithImage = isProductWithImage;
	}

	public boolean isProductQuantityAndSoldout() {
		return isProductQuantityAndSoldout;
	}

	public void setIsProductQuantityAndSoldout(
			boolean isProductQuantityAndSoldout) {
		this.isProductQuantityAndSoldout = isProductQuantityAndSoldout;
	}

	public boolean isOrderOnlyVisibile() {
		return isOrderOnlyVisibile;
	}

	/**
	 * The value set here is the one isOrderOnlyVisibile returns.
	 */
	public void setIsOrderOnly(boolean isOrderOnly) {
		this.isOrderOnlyVisibile = isOrderOnly;
	}

	public boolean isShowProductDetails() {
		return isShowProductDetails;
	}

	public void setIsShowProductDetails(boolean isShowProductDetails) {
		this.isShowProductDetails = isShowProductDetails;
	}
}
