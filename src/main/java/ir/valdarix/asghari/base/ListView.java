/*
 * Scrollable vertical list: an outer Table holds one ScrollPane wrapping an inner table, and every
 * add, count, reset and clear goes to that inner table.
 */
package ir.valdarix.asghari.base;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ListView extends Table {
	private Table table;
	public ScrollPane scroll;

	public ListView(float x, float y, float w, float h, Skin skin) {
		setSize(w, h);
		setPosition(x, y);
		table = new Table();
		table.top();
		scroll = new ScrollPane(table, skin);
		// Disables horizontal scrolling only, so the content moves up and down.
		scroll.setScrollingDisabled(true, false);
		scroll.setFadeScrollBars(false);

		add(scroll).expand().fill().colspan(4);
		table.setTransform(false);
	}
	public Cell addItem(Actor actor) {
		// An empty list gets 10 of top padding once, before its first item; every item added here
		// then starts a new row with 10 below it.
		if (table.getChildren().size == 0) {
			table.padTop(10);
		}

		table.row().padBottom(10);
		return table.add(actor);
	}
	public int getSize()
	{
		return this.table.getChildren().size;
	}
	public Cell addItem(Actor actor, boolean newRow) {
		if (newRow) {
			table.row();
		}
		return table.add(actor);
	}

	public Table getTable()
	{
		return this.table;
	}

	@Override
	public void reset() {
		table.reset();
		table.pad(10).defaults().space(4);
	}

	public void removeItems() {
		table.clearChildren();
	}

}
