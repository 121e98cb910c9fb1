/*
 * Checks that the AnalyticsEnums descriptor exposes the expected file options, enum type order and
 * value lookups, and that registerAllExtensions adds nothing through either overload. The first
 * test requires lookups by name and by number to return the same EnumValueDescriptor instance. The
 * second test fills separate registries through the full and the lite overload and checks them
 * both.
 */
package com.android.tools.build.gradle.internal.profile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.protobuf.DescriptorProtos;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

class AnalyticsEnumsTest {

    @Test
    void descriptorMapsEnumValuesByNameAndNumber() {
        Descriptors.FileDescriptor file = AnalyticsEnums.getDescriptor();
        assertEquals("analytics_enums.proto", file.getName());
        assertEquals("proto3", file.toProto().getSyntax());
        assertEquals("com.android.tools.build.gradle.internal.profile", file.getOptions().getJavaPackage());
        assertTrue(file.getOptions().getJavaMultipleFiles());
        // The list is compared in order, so reordering the enum types in the file fails this check
        // even when the set of types is unchanged.
        assertEquals(
                List.of("GradleTransformExecutionType", "GradleTaskExecutionType", "BooleanOption",
                        "OptionalBooleanOption", "IntegerOption", "LongOption", "StringOption"),
                file.getEnumTypes().stream().map(Descriptors.EnumDescriptor::getName).collect(Collectors.toList()));

        Descriptors.EnumDescriptor tasks = file.findEnumTypeByName("GradleTaskExecutionType");
        Descriptors.EnumValueDescriptor report = tasks.findValueByName("BUILD_ARTIFACT_REPORT");
        assertEquals(128, report.getNumber());
        // assertSame, not assertEquals: lookup by number must return the very descriptor found by
        // name, so 128 resolves back to BUILD_ARTIFACT_REPORT.
        assertSame(report, tasks.findValueByNumber(128));
        assertFalse(report.getOptions().getDeprecated());
        // Deprecation is read from each value's EnumValueOptions, so one deprecated and one
        // non-deprecated value are both covered.
        assertTrue(tasks.findValueByName("PROCESS_ANDROID_RESOURCES").getOptions().getDeprecated());
        assertNull(tasks.findValueByName("NOT_A_TASK"));

        Descriptors.EnumDescriptor transforms = file.findEnumTypeByName("GradleTransformExecutionType");
        Descriptors.EnumValueDescriptor dexArtifact = transforms.findValueByNumber(1000);
        assertEquals("DEX_ARTIFACT_TRANSFORM", dexArtifact.getName());
        assertSame(dexArtifact, transforms.findValueByName("DEX_ARTIFACT_TRANSFORM"));
    }

    @Test
    void registerAllExtensionsAddsOnlyTheFileExtensions() {
        ExtensionRegistry full = ExtensionRegistry.newInstance();
        AnalyticsEnums.registerAllExtensions(full);
        ExtensionRegistry lite = ExtensionRegistry.newInstance();
        // The cast selects the ExtensionRegistryLite overload, so both registration paths run,
        // each on its own registry.
        AnalyticsEnums.registerAllExtensions((ExtensionRegistryLite) lite);

        assertTrue(AnalyticsEnums.getDescriptor().getExtensions().isEmpty());
        for (ExtensionRegistry registry : List.of(full, lite)) {
            for (Descriptors.Descriptor options : List.of(DescriptorProtos.FileOptions.getDescriptor(),
                    DescriptorProtos.EnumOptions.getDescriptor(), DescriptorProtos.EnumValueOptions.getDescriptor())) {
                // Covers the options types that this file's extensions could extend; an empty
                // result means neither overload added anything for them.
                assertTrue(registry.getAllImmutableExtensionsByExtendedType(options.getFullName()).isEmpty());
            }
        }
    }
}
