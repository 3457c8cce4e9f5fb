/*
 * Holds outlet data as a Gson-mapped payload: five entity lists (outlets, timings, attributes,
 * attribute mappings and attribute groups) plus a map of extra properties. Every list starts as an
 * empty ArrayList. Gson builds the object through the implicit no-arg constructor, so keys absent
 * from the JSON leave empty lists instead of null.
 */
package to.done.lib.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import to.done.lib.database.entities.outlet.Outlet;
import to.done.lib.database.entities.outlet.OutletAttribute;
import to.done.lib.database.entities.outlet.OutletAttributesGroup;
import to.done.lib.database.entities.outlet.OutletAttributesMapping;
import to.done.lib.database.entities.outlet.OutletTiming;

public class OutletResponse {

    /**
     * An explicit JSON null under a key, or a null passed to a setter, still replaces the empty
     * default with null.
     */
    @SerializedName("outlets")
    private List<Outlet> outlets = new ArrayList<Outlet>();
    @SerializedName("outlet_timing")
    private List<OutletTiming> outletTiming = new ArrayList<OutletTiming>();
    @SerializedName("outlet_attributes")
    private List<OutletAttribute> outletAttributes = new ArrayList<OutletAttribute>();
    @SerializedName("outlet_attributes_mapping")
    private List<OutletAttributesMapping> outletAttributesMapping = new ArrayList<OutletAttributesMapping>();
    @SerializedName("outlet_attributes_group")
    private List<OutletAttributesGroup> outletAttributesGroup = new ArrayList<OutletAttributesGroup>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * The getters hand out the live lists, so adding to a returned list changes this response.
     */
    public List<Outlet> getOutlets() {
        return outlets;
    }

    public void setOutlets(List<Outlet> outlets) {
        this.outlets = outlets;
    }

    public List<OutletTiming> getOutletTiming() {
        return outletTiming;
    }

    public void setOutletTiming(List<OutletTiming> outletTiming) {
        this.outletTiming = outletTiming;
    }

    public List<OutletAttribute> getOutletAttributes() {
        return outletAttributes;
    }

    public void setOutletAttributes(List<OutletAttribute> outletAttributes) {
        this.outletAttributes = outletAttributes;
    }

    public List<OutletAttributesMapping> getOutletAttributesMapping() {
        return outletAttributesMapping;
    }

    public void setOutletAttributesMapping(List<OutletAttributesMapping> outletAttributesMapping) {
        this.outletAttributesMapping = outletAttributesMapping;
    }

    public List<OutletAttributesGroup> getOutletAttributesGroup() {
        return outletAttributesGroup;
    }

    public void setOutletAttributesGroup(List<OutletAttributesGroup> outletAttributesGroup) {
        this.outletAttributesGroup = outletAttributesGroup;
    }

    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    public void setAdditionalProperties(Map<String, Object> additionalProperties) {
        this.additionalProperties = additionalProperties;
    }

}
