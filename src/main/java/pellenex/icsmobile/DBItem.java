/*
 * Holds one directory entry built from a reply row in DataBase_List. DataBaseAdapter reads its
 * getters to show rows, filter by name or city, and pass the id to a detail screen.
 */
package pellenex.icsmobile;

public class DBItem {
    public String id,AreaName, ItemName, phone1,phone2,lang,city;

    public DBItem() {
        super();
    }

    /**
     * Arguments go in the same order DataBase_List reads them from the reply.
     */
    public DBItem(String id,String AreaName, String ItemName, String phone1, String phone2, String lang, String city) {
        super();
        this.id = id;
        this.AreaName = AreaName;
        this.ItemName = ItemName;
        this.phone1 = phone1;
        this.phone2 = phone2;
        this.lang = lang;
        this.city = city;
    }

    public String getAreaName() {
        return AreaName;
    }

    public String getId() {
        return id;
    }

    public String getItemName() {
        return ItemName;
    }
    public String getcity() {
        return city;
    }

    public String getlang() {
        return lang;
    }

    public String getphone1() {
        return phone1;
    }
    public String getphone2() {
        return phone2;
    }

}
