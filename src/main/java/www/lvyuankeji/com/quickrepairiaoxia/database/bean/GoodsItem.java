/*
 * Holds one spare part as it moves through the parts shop, search, cart and order details. It is
 * Serializable, so it can travel through Java serialization, for example in Intent extras. id,
 * typeId, count, price and name are public and can be read or written directly as well as through
 * the accessors. The other fields are private and reachable only through their accessors.
 */
package www.lvyuankeji.com.quickrepairiaoxia.database.bean;

import java.io.Serializable;

/**
 * 一种配件（配件商城、搜索、购物车、订单详情）；count 是选中的数量
 */
public class GoodsItem implements Serializable {
    public int id;
    public int typeId;
    public int count;
    /**
     * price has a setter but no getter, so callers read this public field directly.
     */
    public double price;
    public String name;
    private String typeName;
    private String imgUrl;
    private String model;
    private String unit;
    /**
     * vender is write-only from outside: it has a setter but no getter.
     */
    private String vender;
    /**
     * Per-item checked flag, kept separately from count, so an item can be checked or unchecked
     * without changing the selected quantity.
     */
    private boolean childSelected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setVender(String vender) {
        this.vender = vender;
    }

    public boolean isChildSelected() {
        return childSelected;
    }

    public void setChildSelected(boolean childSelected) {
        this.childSelected = childSelected;
    }
}
