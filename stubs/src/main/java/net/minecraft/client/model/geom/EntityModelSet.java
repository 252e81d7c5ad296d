// Stand-in for Minecraft: bakes model layers into part trees. Only the layers of ModelLayers are known:
// the wolf (head/real_head, body, upper_body, four legs, tail/real_tail) and a plain player.
package net.minecraft.client.model.geom;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EntityModelSet {
    public ModelPart bakeLayer(ModelLayerLocation layer) {
        if (layer.equals(ModelLayers.WOLF)) return wolf();
        if (layer.equals(ModelLayers.PLAYER)) return player();
        throw new IllegalArgumentException("No model for layer " + layer);
    }

    private static ModelPart part(PartPose pose, List<ModelPart.Cube> cubes, Map<String, ModelPart> children) {
        ModelPart p = new ModelPart(cubes, children);
        p.setInitialPose(pose);
        p.loadPose(pose);
        return p;
    }

    private static ModelPart part(PartPose pose, ModelPart.Cube... cubes) {
        return part(pose, List.of(cubes), Map.of());
    }

    private static ModelPart wolf() {
        float halfPi = (float) Math.PI / 2F;
        Map<String, ModelPart> root = new LinkedHashMap<>();
        root.put("head", part(PartPose.offset(-1.0F, 13.5F, -7.0F), List.of(), Map.of("real_head",
                part(PartPose.ZERO, new ModelPart.Cube(-2, -3, -2, 6, 6, 4), new ModelPart.Cube(-2, -5, 0, 2, 2, 1),
                        new ModelPart.Cube(2, -5, 0, 2, 2, 1), new ModelPart.Cube(-0.5F, 0, -5, 3, 3, 4)))));
        root.put("body", part(PartPose.offsetAndRotation(0, 14, 2, halfPi, 0, 0), new ModelPart.Cube(-4, -2, -3, 6, 9, 6)));
        root.put("upper_body", part(PartPose.offsetAndRotation(-1, 14, -3, halfPi, 0, 0),
                new ModelPart.Cube(-3, -3, -3, 8, 6, 7)));
        root.put("right_hind_leg", part(PartPose.offset(-2.5F, 16, 7), new ModelPart.Cube(0, 0, -1, 2, 8, 2)));
        root.put("left_hind_leg", part(PartPose.offset(0.5F, 16, 7), new ModelPart.Cube(0, 0, -1, 2, 8, 2)));
        root.put("right_front_leg", part(PartPose.offset(-2.5F, 16, -4), new ModelPart.Cube(0, 0, -1, 2, 8, 2)));
        root.put("left_front_leg", part(PartPose.offset(0.5F, 16, -4), new ModelPart.Cube(0, 0, -1, 2, 8, 2)));
        root.put("tail", part(PartPose.offsetAndRotation(-1, 12, 8, (float) Math.PI / 5F, 0, 0), List.of(),
                Map.of("real_tail", part(PartPose.ZERO, new ModelPart.Cube(0, 0, -1, 2, 8, 2)))));
        return part(PartPose.ZERO, List.of(), root);
    }

    private static ModelPart player() {
        Map<String, ModelPart> root = new LinkedHashMap<>();
        root.put("head", part(PartPose.ZERO, new ModelPart.Cube(-4, -8, -4, 8, 8, 8)));
        root.put("body", part(PartPose.ZERO, new ModelPart.Cube(-4, 0, -2, 8, 12, 4)));
        root.put("right_arm", part(PartPose.offset(-5, 2, 0), new ModelPart.Cube(-3, -2, -2, 4, 12, 4)));
        root.put("left_arm", part(PartPose.offset(5, 2, 0), new ModelPart.Cube(-1, -2, -2, 4, 12, 4)));
        root.put("right_leg", part(PartPose.offset(-1.9F, 12, 0), new ModelPart.Cube(-2, 0, -2, 4, 12, 4)));
        root.put("left_leg", part(PartPose.offset(1.9F, 12, 0), new ModelPart.Cube(-2, 0, -2, 4, 12, 4)));
        return part(PartPose.ZERO, List.of(), root);
    }
}
