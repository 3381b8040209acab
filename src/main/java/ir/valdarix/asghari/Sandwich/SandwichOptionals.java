/*
 * Builds the sandwich shop's upgrade dialog on top of the ShopOptions base. It reads the saved
 * shop level and adds a continue button that hands over to level selection. It then registers one
 * configured Item per upgradeable part of the shop in the list view. Last, it preselects the
 * burger item and creates the UpgradePad bound to that selection and the level.
 */
package ir.valdarix.asghari.Sandwich;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

import ir.valdarix.asghari.Main.LevelSelection;
import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.ShopOptions.Item;
import ir.valdarix.asghari.ShopOptions.ShopOptions;
import ir.valdarix.asghari.ShopOptions.UpgradePad;
import ir.valdarix.asghari.base.ButtonSprite;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.tools.Farsi;

public class SandwichOptionals extends ShopOptions {

	public SandwichOptionals(float x, float y) {
		super(x, y);
		shopName = "sandwich";
		// The level is read here, before the items are built, because the UpgradePad created at
		// the end of the constructor takes it.
		level = MyGdxGame.game.gameData.getShopInt(shopName, "level");
		
		addActor(new ButtonSprite(getWidth() - 140, 40, Farsi.Text("    ادامه"),
				MyGdxGame.game.asset.skin.getRegion("next_blue"), 
		new Sprite2.TouchListener() {
			@Override
			public void onTouch(InputEvent event, float x, float y,
					int pointer, Sprite2 sprite) {
				// Only the release acts, so pressing and dragging off the button does nothing. The
				// level dialog is shown on this dialog's stage before remove(), because once the
				// actor is removed libGDX clears its stage and getStage() would give null.
				if (event.getType() == InputEvent.Type.touchUp) {
					LevelSelection dialog = new LevelSelection(shopName, SandwichStage.LevelCount, SandwichOptionals.this);
					dialog.showDialog(SandwichOptionals.this.getStage());
					SandwichOptionals.this.remove();
				}
			}
		}));

		// Each item follows the same pattern: construct it, set the count, time or price fields it
		// uses, call updateValues() after all fields are set so it sees them, then add it to the
		// list view.
		Item item = new Item(shopName, "oven",Farsi.Text("فرگاز"), 2, 3, 500, 20, 4, this);
		// The oven's time step is negative while the hood's below is positive, so the two time
		// values move in opposite directions per step.
		item.initTime = 9; item.timeStep = -1; item.timeEx = "ثانیه";
		item.timeDes = "زمان آماده سازی";
		item.initCount = 1; item.countStep = 1;	item.countDes = "ظرفیت";
		item.description = "ارتقا فرگاز باعث دیرتر سوختن غذا نیز می شود";		
		item.updateValues();
		listView.addItem(item);
		
		item = new Item(shopName, "breadplate", Farsi.Text("ظرف نان"), 2, 3, 700, 20, 3, this);
		item.initCount = 1; 
		item.countStep = 1;
		item.countDes = "افزایش تعداد";
		item.updateValues();
		listView.addItem(item);
		
		// The drink sets both price fields and time fields, unlike the other items, which set only
		// one group.
		item = new Item(shopName, "drink", Farsi.Text("نوشیدنی"), 2, 0, 500, 15, 5, this);
		item.initPrice = 20; item.priceStep = 5; 
		item.initTime = 12; item.timeStep = -2; item.timeEx = "ثانیه";item.timeDes = "زمان خنک شدن";
		item.updateValues();
		listView.addItem(item);

		item = new Item(shopName, "bread", Farsi.Text("نان"), 3, 0, 500, 15, 5,
				this);
		item.initPrice = 12;
		item.priceStep = 4;
		item.priceEx="";
		item.priceDes="افزایش قیمت";
		item.updateValues();
		listView.addItem(item);
		
		// The burger item is kept in its own variable because `item` is reassigned for every later
		// entry.
		item = new Item(shopName, "burger", Farsi.Text("همبرگر"), 4, 0, 400, 10,5,this);			
		item.initPrice = 20; item.priceStep = 8; 
		item.priceEx=""; item.priceDes="افزایش قیمت";
		item.updateValues();
		listView.addItem(item);	
		// the burger item is selected when the dialog opens
		Item burgerItem = item;

		item = new Item(shopName, "susage", Farsi.Text("هات داگ"), 5, 0, 400, 15,5,this);			
		item.initPrice = 24; item.priceStep = 8; 
		item.priceEx=""; item.priceDes="افزایش قیمت";
		item.updateValues();
		listView.addItem(item);	

		item = new Item(shopName, "hood", Farsi.Text("هود"), 5, 3, 500, 15,5,this);			
		item.initTime = 800; item.timeStep = 200; item.timeEx = "وات"; item.timeDes="قدرت مکش هود";
		item.description = "افزایش قدرت هود باعث بیشتر شدن صبر مشتری می شود";
		item.updateValues();
		listView.addItem(item);	
		
		item = new Item(shopName, "foodplate", Farsi.Text("ظرف غذا"), 8, 5, 1000, 25,2,this);			
		item.initCount = 1; item.countStep = 1;	item.countDes = "افزایش تعداد";		
		item.updateValues();
		listView.addItem(item);
		
		item = new Item(shopName, "tablo", Farsi.Text("تابلو مغازه"), 6, 0, 600, 15,4,this);			
		item.initTime = 1; item.timeStep = 1; item.timeEx = "بار"; item.timeDes = "سرعت چشمک زن تابلو )در ثانیه(";
		item.description = "ارتقا تابلو باعث افزایش تعداد مشتری ها میشه";
		item.updateValues();
		listView.addItem(item);
		
		item = new Item(shopName, "samosa", Farsi.Text("سمبوسه"), 10, 0, 400, 20,5,this);			
		item.initPrice = 15; item.priceStep = 5; 
		item.priceEx=""; item.priceDes="افزایش قیمت";	
		item.updateValues();
		listView.addItem(item);	

		item = new Item(shopName, "tomato", Farsi.Text("گوجه"), 13, 0, 300, 15,5,this);			
		item.initPrice = 10; item.priceStep = 3; 
		item.priceEx=""; item.priceDes="افزایش قیمت";	
		item.updateValues();
		listView.addItem(item);	
		
		item = new Item(shopName, "saltycucumber", Farsi.Text("خیار شور"), 14, 0, 300, 15,5,this);			
		item.initPrice = 10; item.priceStep = 3; 
		item.priceEx=""; item.priceDes="افزایش قیمت";	
		item.updateValues();
		listView.addItem(item);	

		item = new Item(shopName, "bandari", Farsi.Text("بندری"), 15, 0, 400, 15,5,this);			
		item.initPrice = 20; item.priceStep = 8; 
		item.priceEx=""; item.priceDes="افزایش قیمت";	
		item.updateValues();
		listView.addItem(item);	
		
		// selectedItem must come from burgerItem, since `item` now refers to the last entry added.
		selectedItem = burgerItem;
		// The tint marks which list entry is currently selected.
		selectedItem.image.setColor(0.5f, 1, 1,1);

		// The pad is created after selectedItem is set, so it opens showing the burger's upgrade.
		upgradePad = new UpgradePad(selectedItem, level);
		addActor(upgradePad);
	}
}
