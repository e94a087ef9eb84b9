/*
 * Builds, when the class loads, a proto3 file descriptor holding one message of three optional
 * fields, and keeps that message's descriptor in k and a field accessor table over it in l. The
 * first field is marked deprecated; the other two are a string and an int32.
 */
package com.appodeal.ads.t;

import com.google.protobuf.DescriptorProtos.DescriptorProto;
import com.google.protobuf.DescriptorProtos.FieldDescriptorProto;
import com.google.protobuf.DescriptorProtos.FieldOptions;
import com.google.protobuf.DescriptorProtos.FileDescriptorProto;
import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessageV3;

/**
 * The proto file of z: k is the descriptor of its message, l its field accessor table.
 */
public final class c {
   static final Descriptors.Descriptor k;
   static final GeneratedMessageV3.FieldAccessorTable l;

   static {
      DescriptorProto message = DescriptorProto.newBuilder()
            .setName("z")
            .addField(field("deprecated_text", 1, FieldDescriptorProto.Type.TYPE_STRING)
                  .setOptions(FieldOptions.newBuilder().setDeprecated(true)))
            .addField(field("gender", 2, FieldDescriptorProto.Type.TYPE_STRING))
            .addField(field("number", 3, FieldDescriptorProto.Type.TYPE_INT32))
            .build();
      FileDescriptorProto file = FileDescriptorProto.newBuilder()
            .setName("com/appodeal/ads/t/c.proto")
            .setPackage("com.appodeal.ads.t")
            .setSyntax("proto3")
            .addMessageType(message)
            .build();
      try {
         // buildFrom checks the file against an empty dependency list, and index 0 is its only
         // message type. A validation failure becomes ExceptionInInitializerError, so the class
         // fails to load and each later use of it throws NoClassDefFoundError.
         k = Descriptors.FileDescriptor.buildFrom(file, new Descriptors.FileDescriptor[0]).getMessageTypes().get(0);
      } catch (Descriptors.DescriptorValidationException e) {
         throw new ExceptionInInitializerError(e);
      }
      // The table's names are matched to the fields by position, so they must stay in the order of
      // field numbers 1, 2 and 3 above.
      l = new GeneratedMessageV3.FieldAccessorTable(k, new String[]{"DeprecatedText", "Gender", "Number"});
   }

   private c() {
   }

   /**
    * The JSON name is set to the proto name, so JSON keeps the snake-case spelling instead of the
    * lowerCamel default.
    */
   private static FieldDescriptorProto.Builder field(String name, int number, FieldDescriptorProto.Type type) {
      return FieldDescriptorProto.newBuilder()
            .setName(name)
            .setNumber(number)
            .setType(type)
            .setLabel(FieldDescriptorProto.Label.LABEL_OPTIONAL)
            .setJsonName(name);
   }
}
