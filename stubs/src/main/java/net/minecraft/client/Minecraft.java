// Stand-in for Minecraft: the headless client. It loads the mods, keeps what the client registration events
// give, shows the TitleScreen and runs the loop (one client tick, then one frame) until stop().
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.File;
import java.util.List;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.RenderHighlightEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Runs exactly one client tick before each frame and ticks the integrated server on this same
 * thread, whereas Minecraft runs that server on its own thread and lets its timer decide how many
 * ticks come before a frame.
 */
public class Minecraft {
    /** The window: 854 x 480 pixels, GUI scale 2. */
    public static final int WINDOW_WIDTH = 854, WINDOW_HEIGHT = 480, GUI_SCALE = 2;
    private static Minecraft instance;

    public final File gameDirectory;
    public final Options options = new Options();
    public final Font font = new Font();
    public final GameRenderer gameRenderer;
    public final LevelRenderer levelRenderer;
    @Nullable public ClientLevel level;
    @Nullable public LocalPlayer player;
    @Nullable public MultiPlayerGameMode gameMode;
    @Nullable public Screen screen;
    @Nullable public HitResult hitResult;

    private final RenderTarget mainRenderTarget = new RenderTarget(WINDOW_WIDTH, WINDOW_HEIGHT);
    private final ToastComponent toasts = new ToastComponent();
    private final SoundManager soundManager = new SoundManager();
    private final LanguageManager languageManager = new LanguageManager();
    private final TextureAtlas blockAtlas = new TextureAtlas(TextureAtlas.LOCATION_BLOCKS);
    private final ModelManager modelManager = new ModelManager();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher(modelManager);
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final BlockColors blockColors = new BlockColors();
    private final EntityRenderDispatcher entityRenderDispatcher;
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher;
    private ResourceManager resourceManager;
    @Nullable private IntegratedServer singleplayerServer;
    private volatile boolean running = true;
    private boolean stopped;
    private int ticks;
    @Nullable private GuiGraphics lastGuiGraphics;

    public Minecraft(File gameDirectory) {
        instance = this;
        this.gameDirectory = gameDirectory;
        this.gameRenderer = new GameRenderer(this);
        this.levelRenderer = new LevelRenderer(this);
        ModLoader.loadMods();
        EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
        ModLoader.postModBusEvent(renderers);
        ModelEvent.RegisterAdditional models = new ModelEvent.RegisterAdditional();
        ModLoader.postModBusEvent(models);
        modelManager.registerAdditional(models.models());
        ModLoader.postModBusEvent(new RegisterColorHandlersEvent.Block(blockColors));
        ModLoader.postModBusEvent(new RegisterClientExtensionsEvent());
        this.entityRenderDispatcher = new EntityRenderDispatcher(this, renderers.entityRenderers());
        this.blockEntityRenderDispatcher = new BlockEntityRenderDispatcher(this, renderers.blockEntityRenderers());
        setScreen(new TitleScreen());
    }

    public static Minecraft getInstance() {
        return instance;
    }

    // ------------------------------------------------------------------ the loop

    public void run() {
        while (running) {
            runTick();
        }
        stop();
    }

    /** One client tick, then one frame. */
    public void runTick() {
        tick();
        if (!running) return;
        // The frame is always drawn with partialTick fixed at 1.0, whereas Minecraft passes the
        // timer's fraction of the way between two ticks.
        render(1.0F);
        if (level == null && System.getProperty("moreblock_garden.essai") == null) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                running = false;
            }
        }
    }

    public void tick() {
        ticks++;
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (singleplayerServer != null && running) {
            singleplayerServer.tickServer(() -> true);
        }
        if (player != null && level != null) {
            player.syncFromServer();
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(player));
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
            level.tickClient();
            BlockPos p = player.blockPosition();
            level.animateTick(p.getX(), p.getY(), p.getZ());
            pick();
        }
        if (screen != null) screen.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** What the player looks at, within 5 blocks. */
    private void pick() {
        Camera c = new Camera();
        c.setup(level, player, false, false, 1.0F);
        Vec3 eye = c.getPosition();
        Vec3 look = Vec3.directionFromRotation(c.getXRot(), c.getYRot());
        // Reach is fixed at 5 blocks and only blocks are tested, whereas Minecraft's pick uses the
        // player's interaction range and also checks entities.
        hitResult = level.clip(new ClipContext(eye, eye.add(look.scale(5.0)), ClipContext.Block.OUTLINE,
                ClipContext.Fluid.NONE, CollisionContext.empty()));
    }

    /** One frame: block entities, entities, the level stage, the highlight, the GUI layers and the screen. */
    public void render(float partialTick) {
        MultiBufferSource.BufferSource buffers = renderBuffers.bufferSource();
        buffers.clearDrawn();
        PoseStack pose = new PoseStack();
        if (level != null && player != null) {
            Camera camera = gameRenderer.getMainCamera();
            camera.setup(level, player, false, false, partialTick);
            Vec3 cam = camera.getPosition();
            for (BlockEntity be : List.copyOf(level.blockEntities())) {
                blockEntityRenderDispatcher.render(be, partialTick, pose, buffers, cam);
            }
            entityRenderDispatcher.prepare(camera);
            for (Entity e : level.entitiesForRendering()) {
                Vec3 at = e.getPosition(partialTick);
                // Every entity is lit full-bright here, whereas Minecraft passes the packed light
                // at the entity's position.
                entityRenderDispatcher.render(e, at.x - cam.x, at.y - cam.y, at.z - cam.z, e.getViewYRot(partialTick),
                        partialTick, pose, buffers, LightTexture.FULL_BRIGHT);
            }
            // Only the AFTER_PARTICLES stage is posted, whereas Minecraft posts this event once
            // for each of its render stages.
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_PARTICLES,
                    levelRenderer, pose, camera, partialTick, ticks));
            if (hitResult instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK) {
                RenderHighlightEvent.Block highlight = new RenderHighlightEvent.Block(levelRenderer, camera, hit,
                        partialTick, pose, buffers);
                if (!NeoForge.EVENT_BUS.post(highlight).isCanceled()) {
                    levelRenderer.renderHitOutline(pose, buffers.getBuffer(RenderType.lines()), hit.getBlockPos(), cam);
                }
            }
            buffers.endBatch();
        }
        GuiGraphics graphics = new GuiGraphics(this, buffers);
        if (level != null) {
            // Nothing is drawn between Pre and Post, so a layer shows only what listeners draw,
            // whereas in Minecraft the layer itself renders between the two events.
            for (ResourceLocation layer : RenderGuiLayerEvent.LAYERS) {
                RenderGuiLayerEvent.Pre pre = new RenderGuiLayerEvent.Pre(layer, graphics, partialTick);
                if (!NeoForge.EVENT_BUS.post(pre).isCanceled()) {
                    NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Post(layer, graphics, partialTick));
                }
            }
        }
        if (screen != null) {
            // The mouse position is always 0, 0, unlike Minecraft, which passes the cursor
            // position.
            screen.render(graphics, 0, 0, partialTick);
        }
        graphics.flush();
        lastGuiGraphics = graphics;
    }

    /** Ends the loop and stops the integrated server. */
    public void stop() {
        running = false;
        if (stopped) return;
        stopped = true;
        if (singleplayerServer != null) {
            singleplayerServer.stopServer();
        }
    }

    // ------------------------------------------------------------------ worlds

    public WorldOpenFlows createWorldOpenFlows() {
        return new WorldOpenFlows(this, null);
    }

    /** The player joins the integrated server's overworld: server player, client level, local player. */
    public void joinIntegratedServer(IntegratedServer server) {
        this.singleplayerServer = server;
        ServerLevel overworld = server.overworld();
        ServerPlayer serverPlayer = new ServerPlayer(server, overworld);
        server.getPlayerList().placeNewPlayer(serverPlayer);
        this.level = new ClientLevel(overworld);
        this.player = new LocalPlayer(level, serverPlayer);
        level.addEntity(player);
        this.gameMode = new MultiPlayerGameMode(this);
        setScreen(null);
    }

    @Nullable
    public IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }

    // ------------------------------------------------------------------ screens

    public void setScreen(@Nullable Screen next) {
        if (screen != null) screen.removed();
        if (next == null && level == null) next = new TitleScreen();
        screen = next;
        if (next != null) {
            next.added();
            next.init(this, WINDOW_WIDTH / GUI_SCALE, WINDOW_HEIGHT / GUI_SCALE);
        }
    }

    /**
     * Always null, so no loading overlay ever shows, unlike Minecraft during a resource reload.
     */
    @Nullable
    public Overlay getOverlay() {
        return null;
    }

    public ToastComponent getToasts() {
        return toasts;
    }

    // ------------------------------------------------------------------ services

    public RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }

    /**
     * The atlas argument is ignored and sprites always come from the block atlas, whereas
     * Minecraft looks up the atlas by its location.
     */
    public Function<ResourceLocation, TextureAtlasSprite> getTextureAtlas(ResourceLocation atlas) {
        return blockAtlas::getSprite;
    }

    public ModelManager getModelManager() {
        return modelManager;
    }

    public BlockRenderDispatcher getBlockRenderer() {
        return blockRenderer;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public LanguageManager getLanguageManager() {
        return languageManager;
    }

    public ResourceManager getResourceManager() {
        if (resourceManager == null) resourceManager = ResourceManager.ofClasspath("assets");
        return resourceManager;
    }
}
