/*
 * Resolves command-line values against one enum type in the AnalyticsEnums file descriptor and
 * prints each value's name, number and deprecated option. It then counts how many of the file's
 * declared extensions an ExtensionRegistry can find after registerAllExtensions. The exit status
 * is 2 for too few arguments, 1 for an unknown type or any unresolved value, and 0 otherwise.
 */
import com.android.tools.build.gradle.internal.profile.AnalyticsEnums;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;

/**
 * Looks up values of one of the analytics enums, each given by name or by number, and prints
 * their name, number and whether they are deprecated; then registers the file's extensions.
 * Usage: DescribeEnumValues ENUM_TYPE VALUE...
 */
public final class DescribeEnumValues {
    public static void main(String[] args) {
        if (args.length < 2) {
            System.out.println("usage: DescribeEnumValues ENUM_TYPE VALUE...");
            System.exit(2);
        }
        Descriptors.FileDescriptor file = AnalyticsEnums.getDescriptor();
        Descriptors.EnumDescriptor type = file.findEnumTypeByName(args[0]);
        if (type == null) {
            System.out.println("unknown enum type: " + args[0]);
            System.exit(1);
        }
        int status = 0;
        for (int i = 1; i < args.length; i++) {
            Descriptors.EnumValueDescriptor value;
            try {
                // An argument that parses as an int is looked up only by number and never falls
                // back to a name lookup, so "128" finds the value numbered 128 or nothing.
                value = type.findValueByNumber(Integer.parseInt(args[i]));
            } catch (NumberFormatException notANumber) {
                value = type.findValueByName(args[i]);
            }
            if (value == null) {
                System.out.println("unknown " + type.getName() + " value: " + args[i]);
                // An unknown value sets status 1 but the loop goes on, so every argument is still
                // reported.
                status = 1;
            } else {
                System.out.println(value.getName() + " = " + value.getNumber()
                        + ", deprecated: " + value.getOptions().getDeprecated());
            }
        }
        ExtensionRegistry registry = ExtensionRegistry.newInstance();
        AnalyticsEnums.registerAllExtensions(registry);
        // Counts only the file's own extensions that the registry finds by full name; if the file
        // declares none, the count is 0.
        long registered = file.getExtensions().stream()
                .filter(extension -> registry.findImmutableExtensionByName(extension.getFullName()) != null)
                .count();
        System.out.println("extensions registered by " + file.getName() + ": " + registered);
        System.exit(status);
    }
}
