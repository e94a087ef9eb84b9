/*
 * Defines an immutable protocol-buffer message with two UTF-8 string fields (1 and 2) and one
 * int32 field (3), plus the builder that creates and merges it. Parsing goes through the static
 * parser into a private stream constructor, and any field numbers it does not recognise are kept
 * in an unknown-field set. Each string field holds either a String or a ByteString and switches
 * form lazily, caching whichever form was asked for. Serialized size and hash code are computed
 * once and then memoised, which relies on the message never changing after it is built. Builders
 * are started from the shared default instance and turned into messages by buildPartial.
 */
package com.appodeal.ads.t;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class z extends GeneratedMessageV3 implements a0 {
   // field 1, deprecated string
   private volatile Object deprecatedText_;
   // field 2, gender string
   private volatile Object gender_;
   // field 3, int32
   private int number_;
   /**
    * Tri-state memo: -1 means not yet checked, 1 means initialized and 0 means not. This message
    * has no required fields, so the first check always stores 1.
    */
   private byte memoizedIsInitialized = -1;
   /**
    * Shared empty message; toBuilder and the builder's merge compare against it by identity to
    * skip work.
    */
   private static final z DEFAULT_INSTANCE = new z();
   /**
    * Every parse goes through the stream constructor, so a failure still carries the partly filled
    * message.
    */
   private static final Parser<z> PARSER = new AbstractParser<z>() {
      public z parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {

         return new z(input, extensionRegistry);
      }
   };

   private z(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
   }

   /**
    * Fields start at their defaults (empty strings, 0), which are exactly the values that writeTo
    * leaves out.
    */
   private z() {
      this.deprecatedText_ = "";
      this.gender_ = "";
   }

   protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter parameter) {
      return new z();
   }

   public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
   }

   private z(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      this();
      // A null registry is rejected before any bytes are read.
      if (extensionRegistry == null) {
         throw new NullPointerException();
      } else {
         com.google.protobuf.UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
         boolean done = false;

         try {
            while(!done) {
               // A tag is (fieldNumber << 3) | wireType. For example, 1<<3|2 = 10 and 2<<3|2 = 18
               // are length-delimited strings, and 3<<3|0 = 24 is a varint.
               int tag = input.readTag();
               switch(tag) {
               // readTag returns 0 at the end of input, which ends the loop normally.
               case 0:
                  done = true;
                  break;
               case 10:
                  this.deprecatedText_ = input.readStringRequireUtf8();
               break;
               case 18:
                  this.gender_ = input.readStringRequireUtf8();
               break;
               case 24:
                  this.number_ = input.readInt32();
               break;
               default:
                  // parseUnknownField keeps unrecognised fields and returns false on an end-group
                  // tag, which also stops the parse.
                  if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                     done = true;
                  }
               }
            }
         } catch (InvalidProtocolBufferException e) {
            // The partly parsed message is attached so that callers such as the builder's
            // mergeFrom can still recover it.
            throw e.setUnfinishedMessage(this);
         } catch (IOException e) {
            throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
         } finally {
            // Runs on both success and failure, so the unfinished message attached to an exception
            // has its unknown fields set.
            this.unknownFields = unknownFields.build();
            this.makeExtensionsImmutable();
         }

      }
   }

   public static final Descriptors.Descriptor getDescriptor() {
      return c.k;
   }

   protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return c.l.ensureFieldAccessorsInitialized(z.class, b.class);
   }

   @Deprecated
   public String b() {
      // Decodes the cached bytes once and stores the String back. A later c() call then re-encodes
      // it and swaps the form back again.
      Object ref = this.deprecatedText_;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bs = (ByteString)ref;
         String s = bs.toStringUtf8();
         this.deprecatedText_ = s;
         return s;
      }
   }

   @Deprecated
   public ByteString c() {
      Object ref = this.deprecatedText_;
      if (ref instanceof String) {
         // Encodes once and caches the ByteString, so repeated serialization does not re-encode
         // the text.
         ByteString b = ByteString.copyFromUtf8((String)ref);
         this.deprecatedText_ = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   public String getGender() {
      Object ref = this.gender_;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bs = (ByteString)ref;
         String s = bs.toStringUtf8();
         this.gender_ = s;
         return s;
      }
   }

   public ByteString getGenderBytes() {
      Object ref = this.gender_;
      if (ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         this.gender_ = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   public int a() {
      return this.number_;
   }

   public final boolean isInitialized() {
      byte isInitialized = this.memoizedIsInitialized;
      if (isInitialized == 1) {
         return true;
      } else if (isInitialized == 0) {
         return false;
      } else {
         this.memoizedIsInitialized = 1;
         return true;
      }
   }

   public void writeTo(CodedOutputStream output) throws IOException {
      // Empty strings and zero are not written. writeString accepts either cached form of the
      // field.
      if (!this.c().isEmpty()) {
         GeneratedMessageV3.writeString(output, 1, this.deprecatedText_);
      }

      if (!this.getGenderBytes().isEmpty()) {
         GeneratedMessageV3.writeString(output, 2, this.gender_);
      }

      if (this.number_ != 0) {
         output.writeInt32(3, this.number_);
      }

      // Unknown fields are written after the known ones, so fields that were kept from a parse are
      // sent on unchanged.
      this.unknownFields.writeTo(output);
   }

   public int getSerializedSize() {
      // -1 means not computed yet. Caching is only valid because the message is immutable after it
      // is built.
      int size = this.memoizedSize;
      if (size != -1) {
         return size;
      } else {
         size = 0;
         if (!this.c().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(1, this.deprecatedText_);
         }

         if (!this.getGenderBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(2, this.gender_);
         }

         if (this.number_ != 0) {
            size += CodedOutputStream.computeInt32Size(3, this.number_);
         }

         size += this.unknownFields.getSerializedSize();
         this.memoizedSize = size;
         return size;
      }
   }

   public boolean equals(Object obj) {
      if (obj == this) {
         return true;
      } else if (!(obj instanceof z)) {
         // Falls back to the superclass comparison for objects of another message type.
         return super.equals(obj);
      } else {
         z other = (z)obj;
         // Compares the decoded strings, so a String form and a ByteString form of the same text
         // count as equal.
         if (!this.b().equals(other.b())) {
            return false;
         } else if (!this.getGender().equals(other.getGender())) {
            return false;
         } else if (this.a() != other.a()) {
            return false;
         } else {
            return this.unknownFields.equals(other.unknownFields);
         }
      }
   }

   public int hashCode() {
      // 0 is the "not computed" marker, so a hash that really works out to 0 is recomputed on
      // every call.
      if (this.memoizedHashCode != 0) {
         return this.memoizedHashCode;
      } else {
         // Mixes the descriptor, then each field number (times 37) and value (times 53), then the
         // unknown fields (times 29).
         int hash = 779;
         hash = 37 * hash + getDescriptor().hashCode();
         hash = 37 * hash + 1;
         hash = 53 * hash + this.b().hashCode();
         hash = 37 * hash + 2;
         hash = 53 * hash + this.getGender().hashCode();
         hash = 37 * hash + 3;
         hash = 53 * hash + this.a();
         hash = 29 * hash + this.unknownFields.hashCode();
         this.memoizedHashCode = hash;
         return hash;
      }
   }

   public b newBuilderForType() {
      return newBuilder();
   }

   public static b newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
   }

   /**
    * Returns a fresh builder with the given message already merged into it.
    */
   public static b d(z info) {
      return DEFAULT_INSTANCE.toBuilder().a(info);
   }

   public b toBuilder() {
      // The default instance has nothing to copy, so it gets an empty builder without running a
      // merge.
      return this == DEFAULT_INSTANCE ? new b() : (new b()).a(this);
   }

   protected b newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
      return new b(parent);
   }

   public static z getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static Parser<z> parser() {
      return PARSER;
   }

   public Parser<z> getParserForType() {
      return PARSER;
   }

   public z getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
   }

   /**
    * Mutable counterpart of z. It holds the same three fields with the same defaults until
    * buildPartial copies them out.
    */
   public static final class b extends GeneratedMessageV3.Builder<b> implements a0 {
      private Object deprecatedText_;
      private Object gender_;
      private int number_;

      protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
         return c.l.ensureFieldAccessorsInitialized(z.class, b.class);
      }

      private b() {
         this.deprecatedText_ = "";
         this.gender_ = "";
         this.maybeForceBuilderInitialization();
      }

      private b(GeneratedMessageV3.BuilderParent parent) {
         super(parent);
         this.deprecatedText_ = "";
         this.gender_ = "";
         this.maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
         // The block is empty, because there are no nested message fields that would need field
         // builders.
         if (z.alwaysUseFieldBuilders) {
         }

      }

      public b clear() {
         super.clear();
         this.deprecatedText_ = "";
         this.gender_ = "";
         this.number_ = 0;
         return this;
      }

      public Descriptors.Descriptor getDescriptorForType() {
         return c.k;
      }

      public z getDefaultInstanceForType() {
         return z.getDefaultInstance();
      }

      /**
       * The check cannot fail here: the new message's memo starts at -1, and isInitialized then
       * sets it to 1 and returns true.
       */
      public z build() {
         z result = this.buildPartial();
         if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
         } else {
            return result;
         }
      }

      public z buildPartial() {
         // Copies the field references as they are, so the message gets whichever String or
         // ByteString form the builder holds.
         z result = new z(this);
         result.deprecatedText_ = this.deprecatedText_;
         result.gender_ = this.gender_;
         result.number_ = this.number_;
         this.onBuilt();
         return result;
      }

      public b clone() {
         return (b)super.clone();
      }

      public b setField(Descriptors.FieldDescriptor field, Object value) {
         return (b)super.setField(field, value);
      }

      public b clearField(Descriptors.FieldDescriptor field) {
         return (b)super.clearField(field);
      }

      public b clearOneof(Descriptors.OneofDescriptor oneof) {
         return (b)super.clearOneof(oneof);
      }

      public b setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
         return (b)super.setRepeatedField(field, index, value);
      }

      public b addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
         return (b)super.addRepeatedField(field, value);
      }

      /**
       * Messages of this type take the field-by-field merge. Any other message goes through the
       * generic reflective merge.
       */
      public b mergeFrom(Message other) {
         if (other instanceof z) {
            return this.a((z)other);
         } else {
            super.mergeFrom(other);
            return this;
         }
      }

      /**
       * Only non-default values overwrite. For example, if the builder holds gender "m" and other
       * holds "", the builder keeps "m"; if other holds "f", it becomes "f".
       */
      public b a(z other) {
         if (other == z.getDefaultInstance()) {
            return this;
         } else {
            if (!other.b().isEmpty()) {
               this.deprecatedText_ = other.deprecatedText_;
               this.onChanged();
            }

            if (!other.getGender().isEmpty()) {
               this.gender_ = other.gender_;
               this.onChanged();
            }

            if (other.a() != 0) {
               this.a(other.a());
            }

            // Unknown fields are merged in every time, not only when they are present.
            this.mergeUnknownFields(other.unknownFields);
            this.onChanged();
            return this;
         }
      }

      public final boolean isInitialized() {
         return true;
      }

      public b mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         z parsedMessage = null;

         try {
            // On failure, the partly parsed message is recovered, merged in the finally block, and
            // the error is then rethrown.
            parsedMessage = (z)z.PARSER.parsePartialFrom(input, extensionRegistry);
         } catch (InvalidProtocolBufferException e) {
            parsedMessage = (z)e.getUnfinishedMessage();
            // Rethrows the underlying IOException when the parse error wrapped one.
            throw e.unwrapIOException();
         } finally {
            if (parsedMessage != null) {
               this.a(parsedMessage);
            }

         }

         return this;
      }

      @Deprecated
      public b a(String value) {
         // Null is rejected; clearing the field means setting it to "".
         if (value == null) {
            throw new NullPointerException();
         } else {
            this.deprecatedText_ = value;
            this.onChanged();
            return this;
         }
      }

      public b setGender(String value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            this.gender_ = value;
            this.onChanged();
            return this;
         }
      }

      /**
       * Setting 0 is allowed, and it means field 3 will not be serialized.
       */
      public b a(int value) {
         this.number_ = value;
         this.onChanged();
         return this;
      }

      public final b setUnknownFields(UnknownFieldSet unknownFields) {
         return (b)super.setUnknownFields(unknownFields);
      }

      public final b mergeUnknownFields(UnknownFieldSet unknownFields) {
         return (b)super.mergeUnknownFields(unknownFields);
      }
   }
}
