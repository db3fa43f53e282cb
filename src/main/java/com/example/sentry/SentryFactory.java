/*
 * Spawns wither skeletons as sentries, elite sentries or a sentinel boss, each with a scale, stats
 * derived from that scale, fixed equipment and a string tag in its persistent data container, and
 * can mount a sentry on a ravager. Each create method runs the same steps: check the world, check
 * for a clear block volume, spawn, set scale, set stats, equip, make persistent, name, tag. One
 * shared Random drives the chance rolls, the tier roll and the fixed scale ranges. hasNearbySentry
 * finds existing sentries by their banner helmet, persistence and scale, not by the tag, so those
 * three traits must stay consistent with equipSentry and createSentry.
 */
package com.example.sentry;

import java.util.List;
import java.util.Random;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Color;
import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.block.banner.Pattern;
import org.bukkit.block.banner.PatternType;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Ravager;
import org.bukkit.entity.WitherSkeleton;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ArmorMeta;
import org.bukkit.inventory.meta.BannerMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.ShieldMeta;
import org.bukkit.inventory.meta.trim.ArmorTrim;
import org.bukkit.inventory.meta.trim.TrimMaterial;
import org.bukkit.inventory.meta.trim.TrimPattern;
import org.bukkit.persistence.PersistentDataType;

public class SentryFactory {
    
    /**
     * Shared by shouldSpawnSentry, shouldSpawnWithRavager, the weighted tier roll and the sentinel
     * and elite scale ranges, so each call advances the same sequence.
     */
    private final Random random = new Random();
    /**
     * Radius in blocks; hasNearbySentry compares squared distances, so the effective limit is 32 *
     * 32 = 1024.
     */
    private static final double MIN_DISTANCE_FROM_OTHER_SENTRY = 32.0;
    /**
     * Probability in [0, 1], read once in the constructor; because the field is final, config
     * changes after construction are not seen by this instance.
     */
    private final double sentryConvertChance;
    private final double sentryRavagerChance;
    
    /**
     * Needs SentryPlugin.getInstance() to return the running plugin, since its config is read
     * here; missing keys fall back to 0.007 and 0.15.
     */
    public SentryFactory() {
        // Load config values
        FileConfiguration cfg = SentryPlugin.getInstance().getConfig();
        // Chances 
    this.sentryConvertChance = cfg.getDouble("sentry-convert-chance", 0.007);
    this.sentryRavagerChance = cfg.getDouble("sentry-ravager-chance", 0.15);
    }
    
    public boolean shouldSpawnSentry() {
        // nextDouble is in [0, 1), so a chance of 0 never passes and any chance of 1 or more
        // always passes; with the default 0.007, about 7 rolls in 1000 succeed.
        return random.nextDouble() < sentryConvertChance;
    }
    
    public boolean shouldSpawnWithRavager() {
        return random.nextDouble() < sentryRavagerChance;
    }
    
    /**
     * Returns false for a location with no world; otherwise scans every loaded wither skeleton in
     * that world, so the cost grows with their count, not with the radius.
     */
    public boolean hasNearbySentry(Location location) {
        World world = location.getWorld();
        if (world == null) return false;
        
        // Check for nearby Wither Skeleton Sentries (regular and elite)
        for (WitherSkeleton skeleton : world.getEntitiesByClass(WitherSkeleton.class)) {
            // Runs the cheap squared distance test before isSentry, which reads equipment and
            // attributes; e.g. a skeleton 30 blocks away gives 900 <= 1024 and is then checked.
            if (skeleton.getLocation().distanceSquared(location) <= MIN_DISTANCE_FROM_OTHER_SENTRY * MIN_DISTANCE_FROM_OTHER_SENTRY) {
                if (isSentry(skeleton)) {
                    return true;
                }
            }
        }
        
        return false;
    }
    
    /**
     * Recognises a sentry by appearance rather than by the plugin tag: it must be persistent, wear
     * a light blue banner on its head and have a base scale of at least 1.0. Regular and elite
     * sentries both wear light blue banners and get scales of 1.00 or more, so both match; the
     * sentinel wears a black banner and never matches.
     */
    private boolean isSentry(WitherSkeleton skeleton) {
        // createSentry and createEliteSentry set persistence after spawning, so a skeleton that
        // lost persistence is no longer counted.
        if (!skeleton.isPersistent()) return false;
        
        EntityEquipment equipment = skeleton.getEquipment();
        if (equipment == null) return false;
        
        // Check if wearing light blue banner (sentry indicator)
        ItemStack helmet = equipment.getItem(EquipmentSlot.HEAD);
        if (helmet == null || helmet.getType() != Material.LIGHT_BLUE_BANNER) {
            return false;
        }
        
        // All scale values >= 1.0 are sentries (normal, elite, etc.)
        AttributeInstance scaleAttribute = skeleton.getAttribute(Attribute.GENERIC_SCALE);
        if (scaleAttribute == null) return false;
        
        // Uses the base value that setSentryScale writes, not the value after modifiers.
        double scale = scaleAttribute.getBaseValue();
        
        return scale >= 1.0;
    }
    
    /**
     * Returns null, with nothing spawned, when the location has no world or the 3x3x3 space is not
     * all air. The cast relies on spawnEntity returning a WitherSkeleton for WITHER_SKELETON.
     */
    public WitherSkeleton createSentry(Location location) {
        World world = location.getWorld();
        if (world == null) return null;
        
        if (!hasEnoughRoom(location)) {
            return null;
        }
        
        // Scale is then rolled by tier, applied as the scale attribute, and the same number feeds
        // setSentryStatsExponential and isEliteSentry.
        WitherSkeleton sentry = (WitherSkeleton) world.spawnEntity(location, EntityType.WITHER_SKELETON);
        
        // Calculate scale using tiers
        double scale = calculateScaleRandomTier();
        
        // Set scale first
        setSentryScale(sentry, scale);
        
        // Set stats based on scale (exponential scaling)
        setSentryStatsExponential(sentry, scale);
        
        // Determine which set to wear based on scale
        boolean isElite = isEliteSentry(scale);
        
        // Equip with tier-appropriate items
        equipSentry(sentry, scale, isElite);
        
        // Make it persistent - won't despawn
        sentry.setPersistent(true);
        // Persistence also matters for detection: isSentry rejects non-persistent skeletons, so
        // dropping setPersistent would make hasNearbySentry miss these sentries.
        sentry.setRemoveWhenFarAway(false);

           // Set appropriate name based on type
        if (isElite) {
            // isElite is true only when the roll lands at 1.30 or above, which only the top tier
            // [1.30, 1.40) reaches; a rare-tier scale such as 1.29 gets the regular banner and
            // name.
            sentry.customName(Component.text("Elite Sentry").color(NamedTextColor.DARK_RED));
        } else {
            sentry.customName(Component.text("Sentry").color(NamedTextColor.DARK_RED));
        }
        // The name is set but not kept visible at all times.
        sentry.setCustomNameVisible(false);

        // Tag as plugin-owned (SENTRY)
        tagSentryOwnedByPlugin(sentry);
        
        return sentry;
    }

               /**
     * Create a special Sentinel boss
     */
    public WitherSkeleton createSentinel(Location location) {
        // Same null and room checks as createSentry. The sentinel gets its own stat formula,
        // equipment and tag value, and its black banner keeps it out of hasNearbySentry.
        World world = location.getWorld();
        if (world == null) return null;
        
        // Check for room to spawn
        if (!hasEnoughRoom(location)) {
            return null;
        }
        
        WitherSkeleton sentinel = (WitherSkeleton) world.spawnEntity(location, EntityType.WITHER_SKELETON);
        
        // Random sentinel scale
        double scale = 1.25 + (random.nextDouble() * 0.15);
        // Scale is uniform in [1.25, 1.40); e.g. a draw of 0.4 gives 1.25 + 0.06 = 1.31.
        setSentryScale(sentinel, scale);
        
        // Super buffed stats for the boss
        setSentinelStats(sentinel, scale);
        
        // Special equipment
        equipSentinel(sentinel);
        
        sentinel.setPersistent(true);
        sentinel.setRemoveWhenFarAway(false);

            // Set name
        sentinel.customName(Component.text("Sentinel").color(NamedTextColor.DARK_RED));
        sentinel.setCustomNameVisible(false);

        // Tag as plugin-owned (SENTINEL)
        tagSentinelOwnedByPlugin(sentinel);

        return sentinel;
    }

     /**
     * Create an Elite Sentry
     */
    public WitherSkeleton createEliteSentry(Location location) {
        // Spawns like createSentry but skips the tier roll: scale is uniform in [1.30, 1.50), so
        // it can exceed the 1.40 top of the tier roll and always counts as elite.
        World world = location.getWorld();
        if (world == null) return null;
        
        if (!hasEnoughRoom(location)) {
            return null;
        }
        
        WitherSkeleton sentry = (WitherSkeleton) world.spawnEntity(location, EntityType.WITHER_SKELETON);
        
        // Always give elite scale
        double scale = 1.30 + (random.nextDouble() * 0.20);
        // At the top of the range, 1.5^3 = 3.375, so health reaches about 67.5 and base damage
        // about 13.5 through setSentryStatsExponential.
        setSentryScale(sentry, scale);
        
        // Set stats
        setSentryStatsExponential(sentry, scale);
        
        // Always equip with elite set
        equipSentry(sentry, scale, true);
        
        sentry.setPersistent(true);
        sentry.setRemoveWhenFarAway(false);

        sentry.customName(Component.text("Elite Sentry").color(NamedTextColor.DARK_RED));
        sentry.setCustomNameVisible(false);

        // Tag as plugin-owned
        tagSentryOwnedByPlugin(sentry);

        return sentry;
    }

    /**
     * The sentry is spawned first, so a null here means nothing was spawned; if the area is not
     * open enough, the elite sentry is still returned, just unmounted.
     */
    public WitherSkeleton createEliteSentryWithRavager(Location location) {
        WitherSkeleton sentry = createEliteSentry(location);
        if (sentry == null) return null;
        
        if (isOpenArea(location)) {
            // getWorld is non-null here because createEliteSentry returns null when the world is
            // null. The ravager spawns at the same location and carries the sentry as passenger.
            Ravager ravager = (Ravager) location.getWorld().spawnEntity(location, EntityType.RAVAGER);
            ravager.addPassenger(sentry);
            ravager.setPersistent(true);
            ravager.setRemoveWhenFarAway(false);

            // Tag ravager as plugin-owned
            tagSentryOwnedByPlugin(ravager);
        }

        return sentry;
    }
    /**
     * Same flow as createEliteSentryWithRavager, but the rider comes from the weighted tier roll.
     * The ravager gets the sentry tag value, so that value alone does not tell a skeleton from its
     * mount.
     */
    public WitherSkeleton createSentryWithRavager(Location location) {
        WitherSkeleton sentry = createSentry(location);
        if (sentry == null) return null;
        
        // Only create ravager in open areas
        if (isOpenArea(location)) {
            Ravager ravager = (Ravager) location.getWorld().spawnEntity(location, EntityType.RAVAGER);
            ravager.addPassenger(sentry);
            ravager.setPersistent(true);
            ravager.setRemoveWhenFarAway(false);

            // Tag ravager as plugin-owned
            tagSentryOwnedByPlugin(ravager);
        }

        return sentry;
    }
    
    /**
     * Calculate scale using weighted tiers (higher = rarer)
     */
    private double calculateScaleRandomTier() {
    // Weighted roll for tier, then a uniform random value inside that tier's range
    double wCommon = 70.0;
    // The weights need not sum to 100; the roll below scales by their sum of 102.
    double wUncommon = 22.0;
    double wRare = 7.0;
    double wElite = 3.0;
    // roll is uniform in [0, 102), giving tier odds of 70/102 ≈ 68.6%, 22/102 ≈ 21.6%, 7/102 ≈
    // 6.9% and 3/102 ≈ 2.9%.
    double roll = random.nextDouble() * (wCommon + wUncommon + wRare + wElite);
    if (roll < wCommon) return 1.00 + random.nextDouble() * 0.12; // [1.00, 1.12)
    // Thresholds are cumulative: a roll of 95 fails < 70 and < 92 but passes < 99, so it falls in
    // the [1.20, 1.30) tier.
    if (roll < wCommon + wUncommon) return 1.12 + random.nextDouble() * 0.08; // [1.12, 1.20)
    if (roll < wCommon + wUncommon + wRare) return 1.20 + random.nextDouble() * 0.10; // [1.20, 1.30)
    return 1.30 + random.nextDouble() * 0.10; // [1.30, 1.40)
    }
    
    /**
     * The 1.3 cutoff matches the lower bound of the top tier and of createEliteSentry's range, so
     * both always yield elite equipment and name.
     */
    public boolean isEliteSentry(double scale) {
        return scale >= 1.3;
    }
    
    private void setSentryScale(WitherSkeleton sentry, double scale) {
        // If the attribute is missing, the scale is silently not applied, and isSentry will later
        // reject this skeleton because it also reads this attribute.
        AttributeInstance scaleAttribute = sentry.getAttribute(Attribute.GENERIC_SCALE);
        if (scaleAttribute != null) {
            scaleAttribute.setBaseValue(scale);
        }
    }
    
        /**
     * Set sentry stats with exponential scaling based on size
     * SMALL sentries (1.0) = baseline stats
     */
    private void setSentryStatsExponential(WitherSkeleton sentry, double scale) {
        // Base stats for scale 1.0
        double baseHealth = 20.0;
        // Health and damage both scale by scale^3; e.g. 1.12^3 ≈ 1.405 gives about 28.1 health and
        // 5.62 base attack damage.
        double baseDamage = 4.0;
        
        // Exponential scaling: stats scale with size^3
        // 1.0 scale = 1x multiplier
        // 1.3 scale = 2.197x multiplier
        // 1.5 scale = 3.375x multiplier
        double scaleFactor = Math.pow(scale, 3.0);
        
        double health = baseHealth * scaleFactor;
        double damage = baseDamage * scaleFactor;
        
        // Apply health
        AttributeInstance maxHealth = sentry.getAttribute(Attribute.GENERIC_MAX_HEALTH);
        if (maxHealth != null) {
            maxHealth.setBaseValue(health);
            // Max health is raised before setHealth because setHealth cannot exceed the current
            // maximum; current health is then filled to the new maximum.
            sentry.setHealth(health);
        }
        
        // Apply damage
        AttributeInstance attackDamage = sentry.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE);
        if (attackDamage != null) {
            attackDamage.setBaseValue(damage);
        }
        
        // All sentries have huge aggro range
        AttributeInstance followRange = sentry.getAttribute(Attribute.GENERIC_FOLLOW_RANGE);
        if (followRange != null) {
            // Follow range is fixed at 128 for every scale, unlike health and damage.
            followRange.setBaseValue(128.0); // Crazy high regardless of size
        }
    }
    
    private void setSentinelStats(WitherSkeleton sentinel, double scale) {
        double baseHealth = 400.0;
        // Health grows with scale^2.5 and damage with scale^2; e.g. at 1.3, 1.3^2.5 ≈ 1.927 gives
        // about 771 health and 10 * 1.69 = 16.9 base damage.
        double scaleFactor = Math.pow(scale, 2.5); // Slightly less than regular sentry
        
        double health = baseHealth * scaleFactor;
        double damage = 10.0 * Math.pow(scale, 2.0);
        
        AttributeInstance maxHealth = sentinel.getAttribute(Attribute.GENERIC_MAX_HEALTH);
        if (maxHealth != null) {
            maxHealth.setBaseValue(health);
            sentinel.setHealth(health);
        }
        
        AttributeInstance attackDamage = sentinel.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE);
        if (attackDamage != null) {
            attackDamage.setBaseValue(damage);
        }
        
        AttributeInstance followRange = sentinel.getAttribute(Attribute.GENERIC_FOLLOW_RANGE);
        if (followRange != null) {
            // Follow range 160, above the 128 given to regular sentries.
            followRange.setBaseValue(160.0);
        }
    }
    
    private void equipSentry(WitherSkeleton sentry, double scale, boolean isElite) {
        EntityEquipment equipment = sentry.getEquipment();
        if (equipment == null) return;
        
        // The elite flag picks only the banner; armor, sword and shield are the same for both
        // kinds.
        ItemStack banner = isElite ? createEliteSentryBanner() : createSentryBanner();
        // The helmet gets a copy, while the original banner is passed on to createSentryShield for
        // its patterns.
        equipment.setItem(EquipmentSlot.HEAD, banner.clone());
        
        // Always diamond with Protection 3 + Unbreaking 3 (both sets)
        ItemStack diamondChestplate = createEnchantedArmor(Material.DIAMOND_CHESTPLATE);
        // Each call builds a new item, so the three slots never share an ItemStack.
        ItemStack diamondLeggings = createEnchantedArmor(Material.DIAMOND_LEGGINGS);
        ItemStack diamondBoots = createEnchantedArmor(Material.DIAMOND_BOOTS);
        
        equipment.setItem(EquipmentSlot.CHEST, diamondChestplate);
        equipment.setItem(EquipmentSlot.LEGS, diamondLeggings);
        equipment.setItem(EquipmentSlot.FEET, diamondBoots);
        
        // Netherite sword (always)
        ItemStack netheriteSword = createEnchantedNetheriteSword();
        equipment.setItem(EquipmentSlot.HAND, netheriteSword);
        
        // Banner shield (always)
        ItemStack shield = createSentryShield(banner);
        // The shield keeps a light blue base and takes the banner's pattern layers.
        equipment.setItem(EquipmentSlot.OFF_HAND, shield);
        
        // Drop chances
        equipment.setDropChance(EquipmentSlot.HEAD, 0.0f);
        // A drop chance of 0 on all six slots means none of this gear drops when the sentry dies.
        equipment.setDropChance(EquipmentSlot.CHEST, 0.0f);
        equipment.setDropChance(EquipmentSlot.LEGS, 0.0f);
        equipment.setDropChance(EquipmentSlot.FEET, 0.0f);
        equipment.setDropChance(EquipmentSlot.HAND, 0.0f);
        equipment.setDropChance(EquipmentSlot.OFF_HAND, 0.0f);
    }
    
    private void equipSentinel(WitherSkeleton sentinel) {
        EntityEquipment equipment = sentinel.getEquipment();
        if (equipment == null) return;
        
        ItemStack sentinelBanner = createSentinelBanner();
        // The helmet again gets a copy; the original banner supplies the shield's patterns below.
        equipment.setItem(EquipmentSlot.HEAD, sentinelBanner.clone());
    
        // Sentinel chestplate (red leather)
        ItemStack redLeatherChest = createSentinelChestplate();
        
        // Redstone trimmed netherite legs and boots
        ItemStack netheriteLeggings = createEnchantedArmorWithTrim(
            Material.NETHERITE_LEGGINGS, 
            DyeColor.RED, 
            TrimMaterial.REDSTONE
        );
        // Legs and boots get Protection 4 and a redstone trim, one level above the Protection 3
        // diamond pieces of regular sentries.
        ItemStack netheriteBoots = createEnchantedArmorWithTrim(
            Material.NETHERITE_BOOTS, 
            DyeColor.RED, 
            TrimMaterial.REDSTONE
        );
        
        equipment.setItem(EquipmentSlot.CHEST, redLeatherChest);
        equipment.setItem(EquipmentSlot.LEGS, netheriteLeggings);
        equipment.setItem(EquipmentSlot.FEET, netheriteBoots);

        ItemStack netheriteSword = createEnchantedNetheriteSword();
        equipment.setItem(EquipmentSlot.HAND, netheriteSword);
        
        // Sentinel always gets a shield
        ItemStack shield = createSentryShield(sentinelBanner);
        // The shield base is light blue even though the sentinel banner is black; only the
        // patterns are copied.
        equipment.setItem(EquipmentSlot.OFF_HAND, shield);
        
        // Set drop chances
        equipment.setDropChance(EquipmentSlot.HEAD, 0.0f);
        // No sentinel gear drops on death, as with regular sentries.
        equipment.setDropChance(EquipmentSlot.CHEST, 0.0f);
        equipment.setDropChance(EquipmentSlot.LEGS, 0.0f);
        equipment.setDropChance(EquipmentSlot.FEET, 0.0f);
        equipment.setDropChance(EquipmentSlot.HAND, 0.0f);
        equipment.setDropChance(EquipmentSlot.OFF_HAND, 0.0f);
    }

    /**
     * Create normal sentry banner
     */
    public ItemStack createSentryBanner() {
        // The light blue base is what isSentry tests for, so changing the material here would stop
        // hasHelmetBanner detection of regular sentries.
        ItemStack banner = new ItemStack(Material.LIGHT_BLUE_BANNER);
        BannerMeta meta = (BannerMeta) banner.getItemMeta();
        if (meta != null) {
            // Patterns render in the order added, with later layers drawn over earlier ones.
            meta.addPattern(new Pattern(DyeColor.RED, PatternType.GRADIENT));
            meta.addPattern(new Pattern(DyeColor.BLACK, PatternType.SKULL));
            
            meta.displayName(Component.text("Sentry Flag")
                .color(NamedTextColor.DARK_RED)
                .decoration(TextDecoration.ITALIC, false));
            
            // Lore from config
            FileConfiguration cfg = SentryPlugin.getInstance().getConfig();
            // The config is read on every call, so lore text changes take effect for new banners;
            // a missing key falls back to the given default.
            String regularChanceText = cfg.getString("banner.regular.wither-chance-text", "15% wither infliction chance on attack.");
            List<TextComponent> lore = List.of(
                Component.text("The sign of a Sentry: a noble enemy").color(NamedTextColor.DARK_RED)
                    .decoration(TextDecoration.ITALIC, false),
                Component.text("that doesn't fight those beneath them.").color(NamedTextColor.DARK_RED)
                    .decoration(TextDecoration.ITALIC, false),
                Component.text(""), // Empty line
                Component.text(regularChanceText).color(NamedTextColor.RED)
                    .decoration(TextDecoration.ITALIC, false)
            );
            // Lore is four lines, the third being an empty spacer.
            meta.lore(lore);
            
            banner.setItemMeta(meta);
        }
        return banner;
    }
    
    /**
     * Create elite sentry banner
     */
    public ItemStack createEliteSentryBanner() {
        // Also a light blue base, so elite sentries pass the same helmet check in isSentry.
        ItemStack banner = new ItemStack(Material.LIGHT_BLUE_BANNER);
        BannerMeta meta = (BannerMeta) banner.getItemMeta();
        if (meta != null) {
            meta.addPattern(new Pattern(DyeColor.RED, PatternType.GRADIENT));
            // The red gradient layer is added twice, then a yellow border and the black skull on
            // top.
            meta.addPattern(new Pattern(DyeColor.RED, PatternType.GRADIENT));
            meta.addPattern(new Pattern(DyeColor.YELLOW, PatternType.BORDER));
            meta.addPattern(new Pattern(DyeColor.BLACK, PatternType.SKULL));
            
            meta.displayName(Component.text("Elite Sentry Flag")
                .color(NamedTextColor.GOLD)
                .decoration(TextDecoration.ITALIC, false));
            
            // Elite-specific lore from config
            FileConfiguration cfg = SentryPlugin.getInstance().getConfig();
    // Read from config on each call with its own key and default, separate from the regular
    // banner's text.
    String eliteChanceText = cfg.getString("banner.elite.wither-chance-text", "Higher wither infliction chance.");
            List<TextComponent> lore = List.of(
                Component.text("The mark of an Elite Sentry: a terrifying foe")
                    .color(NamedTextColor.DARK_RED)
                    .decoration(TextDecoration.ITALIC, false),
                Component.text("that leaves destruction in its wake.")
                    .color(NamedTextColor.DARK_RED)
                    .decoration(TextDecoration.ITALIC, false),
                Component.text(""), // Empty line
                Component.text(eliteChanceText)
                    .color(NamedTextColor.RED)
                    .decoration(TextDecoration.ITALIC, false)
            );
            meta.lore(lore);
            
            banner.setItemMeta(meta);
        }
        return banner;
    }
    
    /**
     * Create Sentinel banner (black banner with red, light blue and black patterns)
     */
    public ItemStack createSentinelBanner() {
        // The black base keeps sentinels from matching isSentry, which requires a light blue
        // banner.
        ItemStack banner = new ItemStack(Material.BLACK_BANNER);
        BannerMeta meta = (BannerMeta) banner.getItemMeta();
        if (meta != null) {
            // 7 layer pattern
            meta.addPattern(new Pattern(DyeColor.RED, PatternType.GRADIENT_UP));
            meta.addPattern(new Pattern(DyeColor.LIGHT_BLUE, PatternType.CURLY_BORDER));
            meta.addPattern(new Pattern(DyeColor.LIGHT_BLUE, PatternType.CURLY_BORDER));
            meta.addPattern(new Pattern(DyeColor.BLACK, PatternType.CURLY_BORDER));
            meta.addPattern(new Pattern(DyeColor.LIGHT_BLUE, PatternType.SKULL));
            meta.addPattern(new Pattern(DyeColor.LIGHT_BLUE, PatternType.SKULL));
            meta.addPattern(new Pattern(DyeColor.BLACK, PatternType.SKULL));
            
            meta.displayName(Component.text("Sentinel Flag")
                .color(NamedTextColor.DARK_RED)
                .decoration(TextDecoration.ITALIC, false));
            
            List<TextComponent> lore = List.of(
                Component.text("The Sentinel Flag marks the boss of Sentry-kind.")
                    .color(NamedTextColor.DARK_RED)
                    .decoration(TextDecoration.ITALIC, false)
            );
            // Single-line lore with no config lookup.
            meta.lore(lore);
            
            banner.setItemMeta(meta);
        }
        return banner;
    }

 /**
     * Create armor with enchantments and NETHERITE trim
     */
 private ItemStack createEnchantedArmor(Material material) {
    ItemStack armor = new ItemStack(material);
    // The cast assumes an armor material; here it is only called with diamond chestplate, leggings
    // and boots.
    ArmorMeta meta = (ArmorMeta) armor.getItemMeta();
    if (meta != null) {
        // The third argument true ignores vanilla level limits for every enchant added this way.
        meta.addEnchant(Enchantment.PROTECTION, 3, true);
        meta.addEnchant(Enchantment.UNBREAKING, 3, true);
        
        // Add netherite trim with SENTRY pattern
        ArmorTrim trim = new ArmorTrim(TrimMaterial.NETHERITE, TrimPattern.SENTRY);
        meta.setTrim(trim);
        
        armor.setItemMeta(meta);
    }
    return armor;
}
    
 /**
     * Create trimmed enchanted armor piece
     */
    private ItemStack createEnchantedArmorWithTrim(Material material, DyeColor trimColor, TrimMaterial trimMaterial) {
        ItemStack armor = new ItemStack(material);
        ArmorMeta meta = (ArmorMeta) armor.getItemMeta();
        if (meta != null) {
            // Protection 4 here versus 3 in createEnchantedArmor; the trim material comes from the
            // caller.
            meta.addEnchant(Enchantment.PROTECTION, 4, true);
            meta.addEnchant(Enchantment.UNBREAKING, 3, true);
            
            // Add trim with SENTRY pattern
            ArmorTrim trim = new ArmorTrim(trimMaterial, TrimPattern.SENTRY);
            meta.setTrim(trim);
            
            armor.setItemMeta(meta);
        }
        return armor;
    }

     /**
     * Create Sentinel red leather chestplate
     */
    private ItemStack createSentinelChestplate() {
        ItemStack chest = new ItemStack(Material.LEATHER_CHESTPLATE);
        LeatherArmorMeta meta = (LeatherArmorMeta) chest.getItemMeta();
        if (meta != null) {
            // Leather color set directly as RGB (170, 0, 0).
            meta.setColor(Color.fromRGB(170, 0, 0)); // Dark red color
            // Protection 6 is above the vanilla maximum and is only accepted because level
            // restrictions are ignored.
            meta.addEnchant(Enchantment.PROTECTION, 6, true);
            meta.addEnchant(Enchantment.UNBREAKING, 3, true);
            chest.setItemMeta(meta);
        }
        return chest;
    }
    
    /**
     * Create enchanted netherite sword for any sentry type
     */
    private ItemStack createEnchantedNetheriteSword() {
        ItemStack sword = new ItemStack(Material.NETHERITE_SWORD);
        ItemMeta meta = sword.getItemMeta();
        if (meta != null) {
            // Same sword for every kind: Sharpness 4, Unbreaking 3, Fire Aspect 2.
            meta.addEnchant(Enchantment.SHARPNESS, 4, true);
            meta.addEnchant(Enchantment.UNBREAKING, 3, true);
            meta.addEnchant(Enchantment.FIRE_ASPECT, 2, true);
            sword.setItemMeta(meta);
        }
        return sword;
    }
    /**
     * Create sentry shield with banner patterns
     */
    private ItemStack createSentryShield(ItemStack banner) {
        // Builds a new shield rather than changing the given banner.
        ItemStack shield = new ItemStack(Material.SHIELD);
        ShieldMeta meta = (ShieldMeta) shield.getItemMeta();
        if (meta != null) {
            meta.setBaseColor(DyeColor.LIGHT_BLUE); // Base color for sentry shields
            
            // Copy patterns from banner if it's a banner
            if (banner.getItemMeta() instanceof BannerMeta bannerMeta) {
                meta.setPatterns(bannerMeta.getPatterns());
            }
            
            shield.setItemMeta(meta);
        }
        return shield;
    }

    /**
     * Tag an entity as plugin-owned Sentry using the SentryPlugin keys
     */
    private void tagSentryOwnedByPlugin(Entity entity) {
        if (entity == null) return;
        // Writes the sentry value under the plugin's shared key, replacing any value already
        // stored under that key.
        entity.getPersistentDataContainer().set(SentryPlugin.getSentryTagKey(), PersistentDataType.STRING, SentryPlugin.getSentryTagValue());
    }

    private void tagSentinelOwnedByPlugin(Entity entity) {
        if (entity == null) return;
        // Same key as the sentry tag but a different value, so readers must compare the value to
        // tell a sentinel from a sentry.
        entity.getPersistentDataContainer().set(SentryPlugin.getSentryTagKey(), PersistentDataType.STRING, SentryPlugin.getSentinelTagValue());
    }
    
    /**
     * Check if there's enough room for a sentry to spawn (basic check)
     */
    private boolean hasEnoughRoom(Location location) {
        // Returns false with no world, which also makes the create methods return null.
        World world = location.getWorld();
        if (world == null) return false;
        
        // Check 3x3x3 area for non-air blocks
        for (int y = 0; y < 3; y++) {
            // Checks 27 blocks: three tall from the location's own block upward, and one block on
            // each side in x and z.
            for (int x = -1; x <= 1; x++) {
                for (int z = -1; z <= 1; z++) {
                    // clone is needed because Location.add changes the object it is called on;
                    // without it the offsets would pile up across iterations and alter the
                    // caller's location.
                    Location checkLoc = location.clone().add(x, y, z);
                    // Only air variants pass, so water, grass or snow layers also block the spawn;
                    // the first such block ends the check.
                    if (!world.getBlockAt(checkLoc).getType().isAir()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
    
    /**
     * Check if area is suitable for ravager mount
     */
    private boolean isOpenArea(Location location) {
        // Returns false with no world, so no ravager is spawned.
        World world = location.getWorld();
        if (world == null) return false;
        
        // Simple check - count air blocks in 7x7x4 area
        int openSpace = 0;
        int totalChecks = 0;
        // Scans 7 x 7 columns, four blocks tall from the location upward: 196 blocks.
        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 3; z++) {
                for (int y = 0; y <= 3; y++) {
                    Location checkLoc = location.clone().add(x, y, z);
                    if (world.getBlockAt(checkLoc).getType().isAir()) {
                        openSpace++;
                    }
                    totalChecks++;
                }
            }
        }
        // totalChecks is always 196, so no division by zero; the area counts as open only with at
        // least 138 air blocks, since 137 / 196 ≈ 0.699 is not above 0.7.
        return (double) openSpace / totalChecks > 0.7;
    }
}
