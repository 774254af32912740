package sprit.preis.networking.region;

import java.util.List;

/**
 * An E-Control region: a state (type "BL") or a district (type "PB") with its sub regions.
 */
public class Region {

    private String name;
    private String code;
    private String type;
    private List<Region> subRegions;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<Region> getSubRegions() {
        return subRegions;
    }

    public void setSubRegions(List<Region> subRegions) {
        this.subRegions = subRegions;
    }
}
