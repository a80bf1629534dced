package cn.elbedor.ui.view.refresh;

/**
 * A menu creator used for define the menu items when their owner listview is
 * created.
 * 
 */
public interface SwipeMenuCreator {

	/**
	 * Create menu for the list view item.
	 * 
	 * @param menu
	 * 添加menu的方法
	 */
	void create(SwipeMenu menu);
}
