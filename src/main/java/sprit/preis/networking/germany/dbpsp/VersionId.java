package sprit.preis.networking.germany.dbpsp;

/**
 * Identifies a German station across the versions of its master data.
 */
public class VersionId {

    private String id;

    public String getId() {
        return id;
    }
}
