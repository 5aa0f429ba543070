/* Stand-in for the dealer API server: its store of a dealer's sourcing. */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What the server stand-in keeps of a dealer's sourcing (the earlier version's fourth tab):
 * subscription conditions, followed cars and the dealer's urgent buy / sell posts.
 */
public final class SourcingData {
    /** subscription conditions: Id, Type, name and the query fields they were added with (pid, cityId, brandId, ...) */
    public List<JsonObject> conditions = new ArrayList<>();
    /** the ids of other dealers' cars the dealer followed (called or collected), latest last */
    public List<String> followed = new ArrayList<>();
    /** the dealer's urgent buy (0) and sell (1) posts: id, CarId, CarName, SeriesId, MastarBrandId, LinkManId, LinkMan, LinkContact, Remark, cityIds, imgs, UpdateTime */
    public List<JsonObject> buyPosts = new ArrayList<>();
    public List<JsonObject> sellPosts = new ArrayList<>();
}
