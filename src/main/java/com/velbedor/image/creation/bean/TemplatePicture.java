/*
 * Picture entry that holds either a String url or an Integer resource reference, chosen by
 * constructor, plus a selection flag that starts false.
 */
package com.velbedor.image.creation.bean;

public class TemplatePicture {
    private String url;
    private Boolean isSelect = Boolean.FALSE;
    private Integer resourceUrl;

    public TemplatePicture(String url) {
        this.url = url;
    }

    /**
     * The parameter is named url but fills resourceUrl and leaves url null; the String constructor
     * leaves resourceUrl null instead.
     */
    public TemplatePicture(Integer url) {
        this.resourceUrl = url;
    }

    public Integer getResourceUrl() {
        return resourceUrl;
    }

    public Boolean getSelect() {
        return isSelect;
    }

    public String getUrl() {
        return url;
    }

    public void setResourceUrl(Integer url) {
        this.resourceUrl = url;
    }

    public void setSelect(Boolean select) {
        isSelect = select;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
