package cn.elbedor.ui.view.refresh;

/**
 * The menu that a SwipeMenuCreator fills; nothing in the app creates one.
 */
public class SwipeMenu {
}
