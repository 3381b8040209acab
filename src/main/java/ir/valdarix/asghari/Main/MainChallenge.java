/*
 * Builds the main list of challenges: the constructor creates 41 ChallengeItem objects in a fixed
 * order, each with a number, a string key, a shaped Farsi description, two further numbers and
 * this challenge as owner. Several keys repeat with rising numbers, so one kind of progress feeds
 * a ladder of items. Once all are built, the list is reordered by each item's percent, highest
 * first. It is then handed to the inherited list view, and items reporting isReadyToTake are
 * counted.
 */
package ir.valdarix.asghari.Main;

import com.badlogic.gdx.scenes.scene2d.Actor;

import ir.valdarix.asghari.tools.Farsi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MainChallenge extends Challenge {

    /**
     * The superclass constructor runs before any item is built, so Challenge's state already
     * exists when each ChallengeItem receives this as its owner.
     */
    public MainChallenge(float x, float y, ChallengeButton challengeButton) {
        super(x, y, challengeButton);
        // Local and filled in source order, which only matters for ties once the list is sorted.
        List<ChallengeItem> list = new ArrayList<ChallengeItem>();
//        1
        String t;
        t = "اولین روز کاری";
        // The first argument agrees with the number each description names. For example, the next
        // item uses 2, and items 3 and 4 use 25 and 70.
        list.add(new ChallengeItem(1, "firstDay", Farsi.Text(t), 200, 10, this));

//        2
        t = "دو مشتری راضی داشته باش";
        list.add(new ChallengeItem(2, "satisfied", Farsi.Text(t), 300, 15, this));
//        3
        t = " مشتری راضی داشته باش";
        // The count is not in the text here but appended as Farsi digits from a separate literal.
        // Changing it means editing both the first argument and the num2farsi string, since
        // nothing ties them together.
        list.add(new ChallengeItem(25, "satisfied", Farsi.Text(t) + Farsi.num2farsi("25"), 500, 15, this));
//        4
        t = " مشتری راضی داشته باش";
        list.add(new ChallengeItem(70, "satisfied", Farsi.Text(t) + Farsi.num2farsi("70"), 500, 15, this));

//        5
        t = "دویست مشتری راضی داشته باش";
        list.add(new ChallengeItem(200, "satisfied", Farsi.Text(t), 2000, 20, this));
        //6
        t = "به مرحله پنج سوپر برس";
        // superLevel recurs with 5, 20, 30 and 40, and sandwichLevel and pizzaLevel form similar
        // ladders below. Items sharing a key differ by the first argument and the two later
        // numbers.
        list.add(new ChallengeItem(5, "superLevel", Farsi.Text(t), 500, 10, this));
        //7
        t = " کنسرو لوبیا بفروش";
        list.add(new ChallengeItem(10, "lobia", Farsi.Text(t) + Farsi.num2farsi("10"), 1000, 10, this));
        //8
        t = " تا صابون بفروش";
        list.add(new ChallengeItem(30, "sabon", Farsi.Text(t) + Farsi.num2farsi("30"), 1000, 15, this));
        //9
        t = "به مرحله بیست سوپر برس";
        list.add(new ChallengeItem(20, "superLevel", Farsi.Text(t), 1500, 15, this));

        //10
        t = " تا روغن بفروش";
        list.add(new ChallengeItem(40, "roghan", Farsi.Text(t) + Farsi.num2farsi("40"), 2000, 15, this));

        //11
        t = " تا پفک بفروش";
        list.add(new ChallengeItem(20, "pofak", Farsi.Text(t) + Farsi.num2farsi("20"), 500, 10, this));
        //12
        t = " تا ماست بفروش";
        list.add(new ChallengeItem(20, "mast", Farsi.Text(t) + Farsi.num2farsi("20"), 2000, 15, this));
        //13
        t = "به مرحله سی سوپر برس";
        list.add(new ChallengeItem(30, "superLevel", Farsi.Text(t), 1000, 20, this));
        //14
        t = " تا مرغ بفروش";
        list.add(new ChallengeItem(20, "morgh", Farsi.Text(t) + Farsi.num2farsi("20"), 3000, 20, this));
        //15
        t = " تا کالباس بفروش";
        list.add(new ChallengeItem(30, "kalebas", Farsi.Text(t) + Farsi.num2farsi("30"), 3000, 20, this));
        //16
        t = " روز بدون مشتری ناراضی";
        list.add(new ChallengeItem(20, "roozRazi", Farsi.Text(t) + Farsi.num2farsi("20"), 2000, 20, this));
        //17
        t = "به مرحله چهل سوپر برس";
        list.add(new ChallengeItem(40, "superLevel", Farsi.Text(t), 5000, 20, this));

        //18
        t = " بار رمز صحیح کارتخوان";
        list.add(new ChallengeItem(50, "ramz", Farsi.Text(t) + Farsi.num2farsi("50"), 3000, 25, this));

        //19
        t = "شاگرد پنجاه تا سفارش بیاره";
        list.add(new ChallengeItem(50, "shagerd", Farsi.Text(t), 2000, 20, this));
        //20
        t = " تا آبمعدنی بفروش";
        list.add(new ChallengeItem(20, "ab", Farsi.Text(t) + Farsi.num2farsi("20"), 3000, 20, this));
        //21
        t = " تا نوشابه بطری بفروش";
        // drink appears three times, with 10, 40 and 200, and the same text apart from the
        // appended digits.
        list.add(new ChallengeItem(10, "drink", Farsi.Text(t) + Farsi.num2farsi("10"), 500, 5, this));

        //22
        t = " تا همبر بفروش";
        list.add(new ChallengeItem(10, "burger", Farsi.Text(t) + Farsi.num2farsi("10"), 1000, 20, this));
        //23
        t = " تا نوشابه بطری بفروش";
        list.add(new ChallengeItem(40, "drink", Farsi.Text(t) + Farsi.num2farsi("40"), 500, 5, this));
        //24
        t = "به مرحله پنج ساندویچ برس";
        list.add(new ChallengeItem(5, "sandwichLevel", Farsi.Text(t), 1000, 10, this));
        //25
        t = " روز بدون غذای سوخته";
        list.add(new ChallengeItem(10, "noBurnDay", Farsi.Text(t) + Farsi.num2farsi("10"), 1000, 20, this));
        //26
        t = " بار غذا بسوزون";
        list.add(new ChallengeItem(30, "burn", Farsi.Text(t) + Farsi.num2farsi("30"), 1000, 10, this));
        //27
        t = " تا سمبوسه بفروش";
        list.add(new ChallengeItem(100, "samosa", Farsi.Text(t) + Farsi.num2farsi("100"), 3000, 20, this));
        //28

        t = " تا نوشابه بطری بفروش";
        list.add(new ChallengeItem(200, "drink", Farsi.Text(t) + Farsi.num2farsi("200"), 3000, 20, this));
        //29
        t = "به مرحله ده ساندویچ برس";
        list.add(new ChallengeItem(10, "sandwichLevel", Farsi.Text(t), 1000, 10, this));

        //30
        t = " تا بندری بفروش";
        list.add(new ChallengeItem(50, "bandari", Farsi.Text(t) + Farsi.num2farsi("50"), 1000, 20, this));

        //31
        t = "به مرحله بیست ساندیچ برس";
        list.add(new ChallengeItem(20, "sandwichLevel", Farsi.Text(t), 1000, 20, this));
        //32
        t = " تا هات داگ بفروش";
        list.add(new ChallengeItem(70, "susage", Farsi.Text(t) + Farsi.num2farsi("70"), 3000, 20, this));
        //33
        t = "به مرحله سی ساندیچ برس";
        list.add(new ChallengeItem(30, "sandwichLevel", Farsi.Text(t), 1000, 30, this));
        //34
        t = " تا نوشابه پپسی بفروش";
        list.add(new ChallengeItem(50, "pepsi", Farsi.Text(t) + Farsi.num2farsi("50"), 1000, 20, this));
        //35
        t = " تا سون آپ بفروش";
        list.add(new ChallengeItem(100, "7up", Farsi.Text(t) + Farsi.num2farsi("100"), 1000, 10, this));
        //36
        t = " تا پیتزا بفروش";
        list.add(new ChallengeItem(100, "pitza", Farsi.Text(t) + Farsi.num2farsi("100"), 2000, 20, this));
        //37
        t = "به مرحله ده پیتزا برس";
        list.add(new ChallengeItem(10, "pizzaLevel", Farsi.Text(t), 1000, 20, this));
        //38
        t = " تا سیب زمینی بفروش";
        list.add(new ChallengeItem(120, "potato", Farsi.Text(t) + Farsi.num2farsi("120"), 1000, 20, this));
        //39
        t = "به مرحله بیست پیتزا برس";
        list.add(new ChallengeItem(20, "pizzaLevel", Farsi.Text(t), 1000, 20, this));
        //40
        t = " تا مرغ سوخاری بفروش";
        list.add(new ChallengeItem(70, "chicken", Farsi.Text(t) + Farsi.num2farsi("70"), 1000, 20, this));
        //41
        t = "به مرحله سی پیتزا برس";
        list.add(new ChallengeItem(30, "pizzaLevel", Farsi.Text(t), 1000, 30, this));

        // Items closest to completion come first
        Collections.sort(list, new Comparator<ChallengeItem>() {
            @Override
            public int compare(ChallengeItem item1, ChallengeItem item2) {
                // Arguments are swapped to sort by percent in descending order. Collections.sort
                // is stable, so items with equal percent keep their order of addition. For
                // example, percents 0.2, 0.9, 0.9 become 0.9, 0.9, 0.2, with the two 0.9 items in
                // source order. percent is read right after construction, so each item must have
                // it set by then.
                return Float.compare(item2.percent, item1.percent);
            }
        });
        // Items enter listView in sorted order.
        for (int i = 0; i < list.size(); i++) {
            listView.addItem(list.get(i));
            // countReady is inherited and only added to here, never reset, so it grows by one per
            // ready item from whatever value Challenge gave it.
            if (list.get(i).isReadyToTake()) countReady++;
        }
    }
}
