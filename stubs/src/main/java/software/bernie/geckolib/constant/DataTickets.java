// Stand-in for GeckoLib's DataTickets: the data keys the renderers fill.
package software.bernie.geckolib.constant;

import software.bernie.geckolib.core.object.DataTicket;
import software.bernie.geckolib.model.data.EntityModelData;

public final class DataTickets {
    public static final DataTicket<EntityModelData> ENTITY_MODEL_DATA =
            new DataTicket<>("entity_model_data", EntityModelData.class);

    private DataTickets() {
    }
}
