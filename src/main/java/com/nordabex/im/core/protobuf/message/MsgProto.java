package com.nordabex.im.core.protobuf.message;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntry;
import com.google.protobuf.MapField;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class MsgProto {
    private static Descriptors.FileDescriptor descriptor;
    private static final Descriptors.Descriptor internal_static_message_Content_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_message_Content_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_message_Content_ExtEntry_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_message_Content_ExtEntry_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_message_From_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_message_From_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_message_To_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_message_To_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_message_MetaData_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_message_MetaData_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_message_Raw_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_message_Raw_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_message_RawPackage_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_message_RawPackage_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_message_MsgResp_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_message_MsgResp_fieldAccessorTable;

    static {
        // Serialized descriptor of msg.proto
        descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[] { "\n\tmsg.proto\u0012\u0007message\"|\n\u0007Content\u0012\f\n\u0004type\u0018\u0001 \u0001(\u0005\u0012\u000f\n\u0007payload\u0018\u0002 \u0001(\t\u0012&\n\u0003ext\u0018\u0003 \u0003(\u000b2\u0019.message.Content.ExtEntry\u001a*\n\bExtEntry\u0012\u000b\n\u0003key\u0018\u0001 \u0001(\t\u0012\r\n\u0005value\u0018\u0002 \u0001(\t:\u00028\u0001\"d\n\u0004From\u0012\u000b\n\u0003uid\u0018\u0001 \u0001(\t\u0012\u0010\n\bnickname\u0018\u0002 \u0001(\t\u0012\u000e\n\u0006avatar\u0018\u0003 \u0001(\t\u0012\r\n\u0005admin\u0018\u0004 \u0001(\b\u0012\u000b\n\u0003seq\u0018\u0005 \u0001(\u0005\u0012\u0011\n\ttimestamp\u0018\u0006 \u0001(\u0003\"1\n\u0002To\u0012\f\n\u0004type\u0018\u0001 \u0001(\u0005\u0012\n\n\u0002id\u0018\u0002 \u0001(\t\u0012\u0011\n\tspecified\u0018\u0003 \u0001(\t\"_\n\bMetaData\u0012\n\n\u0002id\u0018\u0001 \u0001(\t\u0012\u0011\n\ttimestamp\u0018\u0002 \u0001(\u0003\u0012\u001b\n\u0004from\u0018\u0003 \u0001(\u000b2\r.message.From\u0012\u0017\n\u0002to\u0018\u0004 \u0001(\u000b2\u000b.message.To\"M\n\u0003Raw\u0012!\n\u0007content\u0018\u0002 \u0001(\u000b2\u0010.message.Content\u0012#\n\bmetaData\u0018\u0003 \u0001(\u000b2\u0011.message.MetaData\"6\n\nRawPackage\u0012\f\n\u0004room\u0018\u0001 \u0001(\t\u0012\u001a\n\u0004raws\u0018\u0002 \u0003(\u000b2\f.message.Raw\"\u0019\n\u0007MsgResp\u0012\u000e\n\u0006result\u0018\u0001 \u0001(\b2\u0096\u0001\n\nMsgService\u00124\n\tbroadcast\u0012\u0013.message.RawPackage\u001a\u0010.message.MsgResp\"\0\u0012(\n\u0004kick\u0012\f.message.Raw\u001a\u0010.message.MsgResp\"\0\u0012(\n\u0004send\u0012\f.message.Raw\u001a\u0010.message.MsgResp\"\0B0\n\"com.yibai.im.core.protobuf.messageB\bMsgProtoP\0b\u0006proto3" },
                new Descriptors.FileDescriptor[0]);
        internal_static_message_Content_descriptor = getDescriptor().getMessageTypes().get(0);
        internal_static_message_Content_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_message_Content_descriptor, new String[] { "Type", "Payload", "Ext" });
        internal_static_message_Content_ExtEntry_descriptor = internal_static_message_Content_descriptor.getNestedTypes().get(0);
        internal_static_message_Content_ExtEntry_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_message_Content_ExtEntry_descriptor, new String[] { "Key", "Value" });
        internal_static_message_From_descriptor = getDescriptor().getMessageTypes().get(1);
        internal_static_message_From_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_message_From_descriptor, new String[] { "Uid", "Nickname", "Avatar", "Admin", "Seq", "Timestamp" });
        internal_static_message_To_descriptor = getDescriptor().getMessageTypes().get(2);
        internal_static_message_To_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_message_To_descriptor, new String[] { "Type", "Id", "Specified" });
        internal_static_message_MetaData_descriptor = getDescriptor().getMessageTypes().get(3);
        internal_static_message_MetaData_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_message_MetaData_descriptor, new String[] { "Id", "Timestamp", "From", "To" });
        internal_static_message_Raw_descriptor = getDescriptor().getMessageTypes().get(4);
        internal_static_message_Raw_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_message_Raw_descriptor, new String[] { "Content", "MetaData" });
        internal_static_message_RawPackage_descriptor = getDescriptor().getMessageTypes().get(5);
        internal_static_message_RawPackage_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_message_RawPackage_descriptor, new String[] { "Room", "Raws" });
        internal_static_message_MsgResp_descriptor = getDescriptor().getMessageTypes().get(6);
        internal_static_message_MsgResp_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_message_MsgResp_descriptor, new String[] { "Result" });
    }

    private MsgProto() {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite)registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return MsgProto.descriptor;
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static final class MsgResp extends GeneratedMessageV3 implements MsgRespOrBuilder {
        private static final long serialVersionUID = 0L;
        public static final int RESULT_FIELD_NUMBER = 1;
        private boolean result_;
        private byte memoizedIsInitialized;
        private static final MsgResp DEFAULT_INSTANCE;
        private static final Parser<MsgResp> PARSER;

        private MsgResp(final GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private MsgResp() {
            this.memoizedIsInitialized = -1;
        }

        @Override
        protected Object newInstance(final UnusedPrivateParameter unused) {
            return new MsgResp();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private MsgResp(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            Objects.requireNonNull(extensionRegistry);
            final UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        final int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                continue;
                            default:
                                if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                    done = true;
                                    continue;
                                }
                                continue;
                            case 8:
                                this.result_ = input.readBool();
                                continue;
                        }
                    }
                    catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    }
                    catch (IOException e2) {
                        throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                    }
                }
                catch (Throwable t) {
                    this.unknownFields = unknownFields.build();
                    this.makeExtensionsImmutable();
                    throw t;
                }
            }
            this.unknownFields = unknownFields.build();
            this.makeExtensionsImmutable();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return MsgProto.internal_static_message_MsgResp_descriptor;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return MsgProto.internal_static_message_MsgResp_fieldAccessorTable.ensureFieldAccessorsInitialized(MsgResp.class, Builder.class);
        }

        @Override
        public boolean getResult() {
            return this.result_;
        }

        @Override
        public final boolean isInitialized() {
            final byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(final CodedOutputStream output) throws IOException {
            if (this.result_) {
                output.writeBool(1, this.result_);
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (this.result_) {
                size += CodedOutputStream.computeBoolSize(1, this.result_);
            }
            size += this.unknownFields.getSerializedSize();
            return this.memoizedSize = size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof MsgResp)) {
                return super.equals(obj);
            }
            final MsgResp other = (MsgResp)obj;
            return this.getResult() == other.getResult() && this.unknownFields.equals(other.unknownFields);
        }

        @Override
        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            }
            int hash = 41;
            hash = 19 * hash + getDescriptor().hashCode();
            hash = 37 * hash + 1;
            hash = 53 * hash + Internal.hashBoolean(this.getResult());
            hash = 29 * hash + this.unknownFields.hashCode();
            return this.memoizedHashCode = hash;
        }

        public static MsgResp parseFrom(final ByteBuffer data) throws InvalidProtocolBufferException {
            return MsgResp.PARSER.parseFrom(data);
        }

        public static MsgResp parseFrom(final ByteBuffer data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return MsgResp.PARSER.parseFrom(data, extensionRegistry);
        }

        public static MsgResp parseFrom(final ByteString data) throws InvalidProtocolBufferException {
            return MsgResp.PARSER.parseFrom(data);
        }

        public static MsgResp parseFrom(final ByteString data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return MsgResp.PARSER.parseFrom(data, extensionRegistry);
        }

        public static MsgResp parseFrom(final byte[] data) throws InvalidProtocolBufferException {
            return MsgResp.PARSER.parseFrom(data);
        }

        public static MsgResp parseFrom(final byte[] data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return MsgResp.PARSER.parseFrom(data, extensionRegistry);
        }

        public static MsgResp parseFrom(final InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(MsgResp.PARSER, input);
        }

        public static MsgResp parseFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(MsgResp.PARSER, input, extensionRegistry);
        }

        public static MsgResp parseDelimitedFrom(final InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(MsgResp.PARSER, input);
        }

        public static MsgResp parseDelimitedFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(MsgResp.PARSER, input, extensionRegistry);
        }

        public static MsgResp parseFrom(final CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(MsgResp.PARSER, input);
        }

        public static MsgResp parseFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(MsgResp.PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return MsgResp.DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(final MsgResp prototype) {
            return MsgResp.DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return (this == MsgResp.DEFAULT_INSTANCE) ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(final BuilderParent parent) {
            final Builder builder = new Builder(parent);
            return builder;
        }

        public static MsgResp getDefaultInstance() {
            return MsgResp.DEFAULT_INSTANCE;
        }

        public static Parser<MsgResp> parser() {
            return MsgResp.PARSER;
        }

        @Override
        public Parser<MsgResp> getParserForType() {
            return MsgResp.PARSER;
        }

        @Override
        public MsgResp getDefaultInstanceForType() {
            return MsgResp.DEFAULT_INSTANCE;
        }

        static {
            DEFAULT_INSTANCE = new MsgResp();
            PARSER = new AbstractParser<MsgResp>() {
                @Override
                public MsgResp parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new MsgResp(input, extensionRegistry);
                }
            };
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements MsgRespOrBuilder {
            private boolean result_;

            public static final Descriptors.Descriptor getDescriptor() {
                return MsgProto.internal_static_message_MsgResp_descriptor;
            }

            @Override
            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return MsgProto.internal_static_message_MsgResp_fieldAccessorTable.ensureFieldAccessorsInitialized(MsgResp.class, Builder.class);
            }

            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private Builder(final BuilderParent parent) {
                super(parent);
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                final boolean alwaysUseFieldBuilders = MsgResp.alwaysUseFieldBuilders;
            }

            @Override
            public Builder clear() {
                super.clear();
                this.result_ = false;
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return MsgProto.internal_static_message_MsgResp_descriptor;
            }

            @Override
            public MsgResp getDefaultInstanceForType() {
                return MsgResp.getDefaultInstance();
            }

            @Override
            public MsgResp build() {
                final MsgResp result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public MsgResp buildPartial() {
                final MsgResp result = new MsgResp(this);
                result.result_ = this.result_;
                this.onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public Builder setField(final Descriptors.FieldDescriptor field, final Object value) {
                return super.setField(field, value);
            }

            @Override
            public Builder clearField(final Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public Builder clearOneof(final Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(final Descriptors.FieldDescriptor field, final int index, final Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(final Descriptors.FieldDescriptor field, final Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public Builder mergeFrom(final Message other) {
                if (other instanceof MsgResp) {
                    return this.mergeFrom((MsgResp)other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(final MsgResp other) {
                if (other == MsgResp.getDefaultInstance()) {
                    return this;
                }
                if (other.getResult()) {
                    this.setResult(other.getResult());
                }
                this.mergeUnknownFields(other.unknownFields);
                this.onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
                MsgResp parsedMessage = null;
                try {
                    parsedMessage = MsgResp.PARSER.parsePartialFrom(input, extensionRegistry);
                }
                catch (InvalidProtocolBufferException e) {
                    parsedMessage = (MsgResp)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                }
                finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public boolean getResult() {
                return this.result_;
            }

            public Builder setResult(final boolean value) {
                this.result_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearResult() {
                this.result_ = false;
                this.onChanged();
                return this;
            }

            @Override
            public final Builder setUnknownFields(final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }

    public interface MsgRespOrBuilder extends MessageOrBuilder {
        boolean getResult();
    }

    public static final class RawPackage extends GeneratedMessageV3 implements RawPackageOrBuilder {
        private static final long serialVersionUID = 0L;
        public static final int ROOM_FIELD_NUMBER = 1;
        private volatile Object room_;
        public static final int RAWS_FIELD_NUMBER = 2;
        private List<Raw> raws_;
        private byte memoizedIsInitialized;
        private static final RawPackage DEFAULT_INSTANCE;
        private static final Parser<RawPackage> PARSER;

        private RawPackage(final GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private RawPackage() {
            this.memoizedIsInitialized = -1;
            this.room_ = "";
            this.raws_ = Collections.emptyList();
        }

        @Override
        protected Object newInstance(final UnusedPrivateParameter unused) {
            return new RawPackage();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private RawPackage(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            Objects.requireNonNull(extensionRegistry);
            int mutable_bitField0_ = 0;
            final UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        final int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default:
                                if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                    done = true;
                                }
                                break;
                            case 10:
                                this.room_ = input.readStringRequireUtf8();
                                break;
                            case 18:
                                if ((mutable_bitField0_ & 0x1) == 0x0) {
                                    this.raws_ = new ArrayList<Raw>();
                                    mutable_bitField0_ |= 0x1;
                                }
                                this.raws_.add(input.readMessage(Raw.parser(), extensionRegistry));
                                break;
                        }
                    }
                    catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    }
                    catch (IOException e2) {
                        throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                    }
                }
                catch (Throwable t) {
                    if ((mutable_bitField0_ & 0x1) != 0x0) {
                        this.raws_ = Collections.unmodifiableList(this.raws_);
                    }
                    this.unknownFields = unknownFields.build();
                    this.makeExtensionsImmutable();
                    throw t;
                }
            }
            if ((mutable_bitField0_ & 0x1) != 0x0) {
                this.raws_ = Collections.unmodifiableList(this.raws_);
            }
            this.unknownFields = unknownFields.build();
            this.makeExtensionsImmutable();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return MsgProto.internal_static_message_RawPackage_descriptor;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return MsgProto.internal_static_message_RawPackage_fieldAccessorTable.ensureFieldAccessorsInitialized(RawPackage.class, Builder.class);
        }

        @Override
        public String getRoom() {
            final Object ref = this.room_;
            if (ref instanceof String) {
                return (String)ref;
            }
            final ByteString bs = (ByteString)ref;
            final String s = bs.toStringUtf8();
            this.room_ = s;
            return s;
        }

        @Override
        public ByteString getRoomBytes() {
            final Object ref = this.room_;
            if (ref instanceof String) {
                final ByteString b = ByteString.copyFromUtf8((String)ref);
                this.room_ = b;
                return b;
            }
            return (ByteString)ref;
        }

        @Override
        public List<Raw> getRawsList() {
            return this.raws_;
        }

        @Override
        public List<? extends RawOrBuilder> getRawsOrBuilderList() {
            return this.raws_;
        }

        @Override
        public int getRawsCount() {
            return this.raws_.size();
        }

        @Override
        public Raw getRaws(final int index) {
            return this.raws_.get(index);
        }

        @Override
        public RawOrBuilder getRawsOrBuilder(final int index) {
            return this.raws_.get(index);
        }

        @Override
        public final boolean isInitialized() {
            final byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(final CodedOutputStream output) throws IOException {
            if (!GeneratedMessageV3.isStringEmpty(this.room_)) {
                GeneratedMessageV3.writeString(output, 1, this.room_);
            }
            for (int i = 0; i < this.raws_.size(); ++i) {
                output.writeMessage(2, this.raws_.get(i));
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!GeneratedMessageV3.isStringEmpty(this.room_)) {
                size += GeneratedMessageV3.computeStringSize(1, this.room_);
            }
            for (int i = 0; i < this.raws_.size(); ++i) {
                size += CodedOutputStream.computeMessageSize(2, this.raws_.get(i));
            }
            size += this.unknownFields.getSerializedSize();
            return this.memoizedSize = size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof RawPackage)) {
                return super.equals(obj);
            }
            final RawPackage other = (RawPackage)obj;
            return this.getRoom().equals(other.getRoom()) && this.getRawsList().equals(other.getRawsList()) && this.unknownFields.equals(other.unknownFields);
        }

        @Override
        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            }
            int hash = 41;
            hash = 19 * hash + getDescriptor().hashCode();
            hash = 37 * hash + 1;
            hash = 53 * hash + this.getRoom().hashCode();
            if (this.getRawsCount() > 0) {
                hash = 37 * hash + 2;
                hash = 53 * hash + this.getRawsList().hashCode();
            }
            hash = 29 * hash + this.unknownFields.hashCode();
            return this.memoizedHashCode = hash;
        }

        public static RawPackage parseFrom(final ByteBuffer data) throws InvalidProtocolBufferException {
            return RawPackage.PARSER.parseFrom(data);
        }

        public static RawPackage parseFrom(final ByteBuffer data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return RawPackage.PARSER.parseFrom(data, extensionRegistry);
        }

        public static RawPackage parseFrom(final ByteString data) throws InvalidProtocolBufferException {
            return RawPackage.PARSER.parseFrom(data);
        }

        public static RawPackage parseFrom(final ByteString data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return RawPackage.PARSER.parseFrom(data, extensionRegistry);
        }

        public static RawPackage parseFrom(final byte[] data) throws InvalidProtocolBufferException {
            return RawPackage.PARSER.parseFrom(data);
        }

        public static RawPackage parseFrom(final byte[] data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return RawPackage.PARSER.parseFrom(data, extensionRegistry);
        }

        public static RawPackage parseFrom(final InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(RawPackage.PARSER, input);
        }

        public static RawPackage parseFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(RawPackage.PARSER, input, extensionRegistry);
        }

        public static RawPackage parseDelimitedFrom(final InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(RawPackage.PARSER, input);
        }

        public static RawPackage parseDelimitedFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(RawPackage.PARSER, input, extensionRegistry);
        }

        public static RawPackage parseFrom(final CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(RawPackage.PARSER, input);
        }

        public static RawPackage parseFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(RawPackage.PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return RawPackage.DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(final RawPackage prototype) {
            return RawPackage.DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return (this == RawPackage.DEFAULT_INSTANCE) ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(final BuilderParent parent) {
            final Builder builder = new Builder(parent);
            return builder;
        }

        public static RawPackage getDefaultInstance() {
            return RawPackage.DEFAULT_INSTANCE;
        }

        public static Parser<RawPackage> parser() {
            return RawPackage.PARSER;
        }

        @Override
        public Parser<RawPackage> getParserForType() {
            return RawPackage.PARSER;
        }

        @Override
        public RawPackage getDefaultInstanceForType() {
            return RawPackage.DEFAULT_INSTANCE;
        }

        static {
            DEFAULT_INSTANCE = new RawPackage();
            PARSER = new AbstractParser<RawPackage>() {
                @Override
                public RawPackage parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new RawPackage(input, extensionRegistry);
                }
            };
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements RawPackageOrBuilder {
            private int bitField0_;
            private Object room_;
            private List<Raw> raws_;
            private RepeatedFieldBuilderV3<Raw, Raw.Builder, RawOrBuilder> rawsBuilder_;

            public static final Descriptors.Descriptor getDescriptor() {
                return MsgProto.internal_static_message_RawPackage_descriptor;
            }

            @Override
            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return MsgProto.internal_static_message_RawPackage_fieldAccessorTable.ensureFieldAccessorsInitialized(RawPackage.class, Builder.class);
            }

            private Builder() {
                this.room_ = "";
                this.raws_ = Collections.emptyList();
                this.maybeForceBuilderInitialization();
            }

            private Builder(final BuilderParent parent) {
                super(parent);
                this.room_ = "";
                this.raws_ = Collections.emptyList();
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (RawPackage.alwaysUseFieldBuilders) {
                    this.getRawsFieldBuilder();
                }
            }

            @Override
            public Builder clear() {
                super.clear();
                this.room_ = "";
                if (this.rawsBuilder_ == null) {
                    this.raws_ = Collections.emptyList();
                    this.bitField0_ &= 0xFFFFFFFE;
                }
                else {
                    this.rawsBuilder_.clear();
                }
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return MsgProto.internal_static_message_RawPackage_descriptor;
            }

            @Override
            public RawPackage getDefaultInstanceForType() {
                return RawPackage.getDefaultInstance();
            }

            @Override
            public RawPackage build() {
                final RawPackage result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public RawPackage buildPartial() {
                final RawPackage result = new RawPackage(this);
                result.room_ = this.room_;
                if (this.rawsBuilder_ == null) {
                    if ((this.bitField0_ & 0x1) != 0x0) {
                        this.raws_ = Collections.unmodifiableList(this.raws_);
                        this.bitField0_ &= 0xFFFFFFFE;
                    }
                    result.raws_ = this.raws_;
                }
                else {
                    result.raws_ = this.rawsBuilder_.build();
                }
                this.onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public Builder setField(final Descriptors.FieldDescriptor field, final Object value) {
                return super.setField(field, value);
            }

            @Override
            public Builder clearField(final Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public Builder clearOneof(final Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(final Descriptors.FieldDescriptor field, final int index, final Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(final Descriptors.FieldDescriptor field, final Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public Builder mergeFrom(final Message other) {
                if (other instanceof RawPackage) {
                    return this.mergeFrom((RawPackage)other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(final RawPackage other) {
                if (other == RawPackage.getDefaultInstance()) {
                    return this;
                }
                if (!other.getRoom().isEmpty()) {
                    this.room_ = other.room_;
                    this.onChanged();
                }
                if (this.rawsBuilder_ == null) {
                    if (!other.raws_.isEmpty()) {
                        if (this.raws_.isEmpty()) {
                            this.raws_ = other.raws_;
                            this.bitField0_ &= 0xFFFFFFFE;
                        }
                        else {
                            this.ensureRawsIsMutable();
                            this.raws_.addAll(other.raws_);
                        }
                        this.onChanged();
                    }
                }
                else if (!other.raws_.isEmpty()) {
                    if (this.rawsBuilder_.isEmpty()) {
                        this.rawsBuilder_.dispose();
                        this.rawsBuilder_ = null;
                        this.raws_ = other.raws_;
                        this.bitField0_ &= 0xFFFFFFFE;
                        this.rawsBuilder_ = (RawPackage.alwaysUseFieldBuilders ? this.getRawsFieldBuilder() : null);
                    }
                    else {
                        this.rawsBuilder_.addAllMessages(other.raws_);
                    }
                }
                this.mergeUnknownFields(other.unknownFields);
                this.onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
                RawPackage parsedMessage = null;
                try {
                    parsedMessage = RawPackage.PARSER.parsePartialFrom(input, extensionRegistry);
                }
                catch (InvalidProtocolBufferException e) {
                    parsedMessage = (RawPackage)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                }
                finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public String getRoom() {
                final Object ref = this.room_;
                if (!(ref instanceof String)) {
                    final ByteString bs = (ByteString)ref;
                    final String s = bs.toStringUtf8();
                    this.room_ = s;
                    return s;
                }
                return (String)ref;
            }

            @Override
            public ByteString getRoomBytes() {
                final Object ref = this.room_;
                if (ref instanceof String) {
                    final ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.room_ = b;
                    return b;
                }
                return (ByteString)ref;
            }

            public Builder setRoom(final String value) {
                Objects.requireNonNull(value);
                this.room_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearRoom() {
                this.room_ = RawPackage.getDefaultInstance().getRoom();
                this.onChanged();
                return this;
            }

            public Builder setRoomBytes(final ByteString value) {
                Objects.requireNonNull(value);
                checkByteStringIsUtf8(value);
                this.room_ = value;
                this.onChanged();
                return this;
            }

            private void ensureRawsIsMutable() {
                if ((this.bitField0_ & 0x1) == 0x0) {
                    this.raws_ = new ArrayList<Raw>(this.raws_);
                    this.bitField0_ |= 0x1;
                }
            }

            @Override
            public List<Raw> getRawsList() {
                if (this.rawsBuilder_ == null) {
                    return Collections.unmodifiableList(this.raws_);
                }
                return this.rawsBuilder_.getMessageList();
            }

            @Override
            public int getRawsCount() {
                if (this.rawsBuilder_ == null) {
                    return this.raws_.size();
                }
                return this.rawsBuilder_.getCount();
            }

            @Override
            public Raw getRaws(final int index) {
                if (this.rawsBuilder_ == null) {
                    return this.raws_.get(index);
                }
                return this.rawsBuilder_.getMessage(index);
            }

            public Builder setRaws(final int index, final Raw value) {
                if (this.rawsBuilder_ == null) {
                    Objects.requireNonNull(value);
                    this.ensureRawsIsMutable();
                    this.raws_.set(index, value);
                    this.onChanged();
                }
                else {
                    this.rawsBuilder_.setMessage(index, value);
                }
                return this;
            }

            public Builder setRaws(final int index, final Raw.Builder builderForValue) {
                if (this.rawsBuilder_ == null) {
                    this.ensureRawsIsMutable();
                    this.raws_.set(index, builderForValue.build());
                    this.onChanged();
                }
                else {
                    this.rawsBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }

            public Builder addRaws(final Raw value) {
                if (this.rawsBuilder_ == null) {
                    Objects.requireNonNull(value);
                    this.ensureRawsIsMutable();
                    this.raws_.add(value);
                    this.onChanged();
                }
                else {
                    this.rawsBuilder_.addMessage(value);
                }
                return this;
            }

            public Builder addRaws(final int index, final Raw value) {
                if (this.rawsBuilder_ == null) {
                    Objects.requireNonNull(value);
                    this.ensureRawsIsMutable();
                    this.raws_.add(index, value);
                    this.onChanged();
                }
                else {
                    this.rawsBuilder_.addMessage(index, value);
                }
                return this;
            }

            public Builder addRaws(final Raw.Builder builderForValue) {
                if (this.rawsBuilder_ == null) {
                    this.ensureRawsIsMutable();
                    this.raws_.add(builderForValue.build());
                    this.onChanged();
                }
                else {
                    this.rawsBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            public Builder addRaws(final int index, final Raw.Builder builderForValue) {
                if (this.rawsBuilder_ == null) {
                    this.ensureRawsIsMutable();
                    this.raws_.add(index, builderForValue.build());
                    this.onChanged();
                }
                else {
                    this.rawsBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            public Builder addAllRaws(final Iterable<? extends Raw> values) {
                if (this.rawsBuilder_ == null) {
                    this.ensureRawsIsMutable();
                    AbstractMessageLite.Builder.addAll(values, this.raws_);
                    this.onChanged();
                }
                else {
                    this.rawsBuilder_.addAllMessages(values);
                }
                return this;
            }

            public Builder clearRaws() {
                if (this.rawsBuilder_ == null) {
                    this.raws_ = Collections.emptyList();
                    this.bitField0_ &= 0xFFFFFFFE;
                    this.onChanged();
                }
                else {
                    this.rawsBuilder_.clear();
                }
                return this;
            }

            public Builder removeRaws(final int index) {
                if (this.rawsBuilder_ == null) {
                    this.ensureRawsIsMutable();
                    this.raws_.remove(index);
                    this.onChanged();
                }
                else {
                    this.rawsBuilder_.remove(index);
                }
                return this;
            }

            public Raw.Builder getRawsBuilder(final int index) {
                return this.getRawsFieldBuilder().getBuilder(index);
            }

            @Override
            public RawOrBuilder getRawsOrBuilder(final int index) {
                if (this.rawsBuilder_ == null) {
                    return this.raws_.get(index);
                }
                return this.rawsBuilder_.getMessageOrBuilder(index);
            }

            @Override
            public List<? extends RawOrBuilder> getRawsOrBuilderList() {
                if (this.rawsBuilder_ != null) {
                    return this.rawsBuilder_.getMessageOrBuilderList();
                }
                return Collections.unmodifiableList(this.raws_);
            }

            public Raw.Builder addRawsBuilder() {
                return this.getRawsFieldBuilder().addBuilder(Raw.getDefaultInstance());
            }

            public Raw.Builder addRawsBuilder(final int index) {
                return this.getRawsFieldBuilder().addBuilder(index, Raw.getDefaultInstance());
            }

            public List<Raw.Builder> getRawsBuilderList() {
                return this.getRawsFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilderV3<Raw, Raw.Builder, RawOrBuilder> getRawsFieldBuilder() {
                if (this.rawsBuilder_ == null) {
                    this.rawsBuilder_ = new RepeatedFieldBuilderV3<Raw, Raw.Builder, RawOrBuilder>(this.raws_, (this.bitField0_ & 0x1) != 0x0, this.getParentForChildren(), this.isClean());
                    this.raws_ = null;
                }
                return this.rawsBuilder_;
            }

            @Override
            public final Builder setUnknownFields(final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }

    public interface RawPackageOrBuilder extends MessageOrBuilder {
        String getRoom();

        ByteString getRoomBytes();

        List<Raw> getRawsList();

        Raw getRaws(final int p0);

        int getRawsCount();

        List<? extends RawOrBuilder> getRawsOrBuilderList();

        RawOrBuilder getRawsOrBuilder(final int p0);
    }

    public static final class Raw extends GeneratedMessageV3 implements RawOrBuilder {
        private static final long serialVersionUID = 0L;
        public static final int CONTENT_FIELD_NUMBER = 2;
        private Content content_;
        public static final int METADATA_FIELD_NUMBER = 3;
        private MetaData metaData_;
        private byte memoizedIsInitialized;
        private static final Raw DEFAULT_INSTANCE;
        private static final Parser<Raw> PARSER;

        private Raw(final GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private Raw() {
            this.memoizedIsInitialized = -1;
        }

        @Override
        protected Object newInstance(final UnusedPrivateParameter unused) {
            return new Raw();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private Raw(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            Objects.requireNonNull(extensionRegistry);
            final UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        final int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                continue;
                            default:
                                if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                    done = true;
                                    continue;
                                }
                                continue;
                            case 18:
                                Content.Builder subBuilder = null;
                                if (this.content_ != null) {
                                    subBuilder = this.content_.toBuilder();
                                }
                                this.content_ = input.readMessage(Content.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(this.content_);
                                    this.content_ = subBuilder.buildPartial();
                                    continue;
                                }
                                continue;
                            case 26:
                                MetaData.Builder subBuilder2 = null;
                                if (this.metaData_ != null) {
                                    subBuilder2 = this.metaData_.toBuilder();
                                }
                                this.metaData_ = input.readMessage(MetaData.parser(), extensionRegistry);
                                if (subBuilder2 != null) {
                                    subBuilder2.mergeFrom(this.metaData_);
                                    this.metaData_ = subBuilder2.buildPartial();
                                    continue;
                                }
                                continue;
                        }
                    }
                    catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    }
                    catch (IOException e2) {
                        throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                    }
                }
                catch (Throwable t) {
                    this.unknownFields = unknownFields.build();
                    this.makeExtensionsImmutable();
                    throw t;
                }
            }
            this.unknownFields = unknownFields.build();
            this.makeExtensionsImmutable();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return MsgProto.internal_static_message_Raw_descriptor;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return MsgProto.internal_static_message_Raw_fieldAccessorTable.ensureFieldAccessorsInitialized(Raw.class, Builder.class);
        }

        @Override
        public boolean hasContent() {
            return this.content_ != null;
        }

        @Override
        public Content getContent() {
            return (this.content_ == null) ? Content.getDefaultInstance() : this.content_;
        }

        @Override
        public ContentOrBuilder getContentOrBuilder() {
            return this.getContent();
        }

        @Override
        public boolean hasMetaData() {
            return this.metaData_ != null;
        }

        @Override
        public MetaData getMetaData() {
            return (this.metaData_ == null) ? MetaData.getDefaultInstance() : this.metaData_;
        }

        @Override
        public MetaDataOrBuilder getMetaDataOrBuilder() {
            return this.getMetaData();
        }

        @Override
        public final boolean isInitialized() {
            final byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(final CodedOutputStream output) throws IOException {
            if (this.content_ != null) {
                output.writeMessage(2, this.getContent());
            }
            if (this.metaData_ != null) {
                output.writeMessage(3, this.getMetaData());
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (this.content_ != null) {
                size += CodedOutputStream.computeMessageSize(2, this.getContent());
            }
            if (this.metaData_ != null) {
                size += CodedOutputStream.computeMessageSize(3, this.getMetaData());
            }
            size += this.unknownFields.getSerializedSize();
            return this.memoizedSize = size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Raw)) {
                return super.equals(obj);
            }
            final Raw other = (Raw)obj;
            if (this.hasContent() != other.hasContent()) {
                return false;
            }
            if (this.hasContent() && !this.getContent().equals(other.getContent())) {
                return false;
            }
            if (this.hasMetaData() != other.hasMetaData()) {
                return false;
            }
            if (this.hasMetaData() && !this.getMetaData().equals(other.getMetaData())) {
                return false;
            }
            return this.unknownFields.equals(other.unknownFields);
        }

        @Override
        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            }
            int hash = 41;
            hash = 19 * hash + getDescriptor().hashCode();
            if (this.hasContent()) {
                hash = 37 * hash + 2;
                hash = 53 * hash + this.getContent().hashCode();
            }
            if (this.hasMetaData()) {
                hash = 37 * hash + 3;
                hash = 53 * hash + this.getMetaData().hashCode();
            }
            hash = 29 * hash + this.unknownFields.hashCode();
            return this.memoizedHashCode = hash;
        }

        public static Raw parseFrom(final ByteBuffer data) throws InvalidProtocolBufferException {
            return Raw.PARSER.parseFrom(data);
        }

        public static Raw parseFrom(final ByteBuffer data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return Raw.PARSER.parseFrom(data, extensionRegistry);
        }

        public static Raw parseFrom(final ByteString data) throws InvalidProtocolBufferException {
            return Raw.PARSER.parseFrom(data);
        }

        public static Raw parseFrom(final ByteString data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return Raw.PARSER.parseFrom(data, extensionRegistry);
        }

        public static Raw parseFrom(final byte[] data) throws InvalidProtocolBufferException {
            return Raw.PARSER.parseFrom(data);
        }

        public static Raw parseFrom(final byte[] data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return Raw.PARSER.parseFrom(data, extensionRegistry);
        }

        public static Raw parseFrom(final InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(Raw.PARSER, input);
        }

        public static Raw parseFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(Raw.PARSER, input, extensionRegistry);
        }

        public static Raw parseDelimitedFrom(final InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(Raw.PARSER, input);
        }

        public static Raw parseDelimitedFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(Raw.PARSER, input, extensionRegistry);
        }

        public static Raw parseFrom(final CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(Raw.PARSER, input);
        }

        public static Raw parseFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(Raw.PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return Raw.DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(final Raw prototype) {
            return Raw.DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return (this == Raw.DEFAULT_INSTANCE) ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(final BuilderParent parent) {
            final Builder builder = new Builder(parent);
            return builder;
        }

        public static Raw getDefaultInstance() {
            return Raw.DEFAULT_INSTANCE;
        }

        public static Parser<Raw> parser() {
            return Raw.PARSER;
        }

        @Override
        public Parser<Raw> getParserForType() {
            return Raw.PARSER;
        }

        @Override
        public Raw getDefaultInstanceForType() {
            return Raw.DEFAULT_INSTANCE;
        }

        static {
            DEFAULT_INSTANCE = new Raw();
            PARSER = new AbstractParser<Raw>() {
                @Override
                public Raw parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new Raw(input, extensionRegistry);
                }
            };
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements RawOrBuilder {
            private Content content_;
            private SingleFieldBuilderV3<Content, Content.Builder, ContentOrBuilder> contentBuilder_;
            private MetaData metaData_;
            private SingleFieldBuilderV3<MetaData, MetaData.Builder, MetaDataOrBuilder> metaDataBuilder_;

            public static final Descriptors.Descriptor getDescriptor() {
                return MsgProto.internal_static_message_Raw_descriptor;
            }

            @Override
            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return MsgProto.internal_static_message_Raw_fieldAccessorTable.ensureFieldAccessorsInitialized(Raw.class, Builder.class);
            }

            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private Builder(final BuilderParent parent) {
                super(parent);
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                final boolean alwaysUseFieldBuilders = Raw.alwaysUseFieldBuilders;
            }

            @Override
            public Builder clear() {
                super.clear();
                if (this.contentBuilder_ == null) {
                    this.content_ = null;
                }
                else {
                    this.content_ = null;
                    this.contentBuilder_ = null;
                }
                if (this.metaDataBuilder_ == null) {
                    this.metaData_ = null;
                }
                else {
                    this.metaData_ = null;
                    this.metaDataBuilder_ = null;
                }
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return MsgProto.internal_static_message_Raw_descriptor;
            }

            @Override
            public Raw getDefaultInstanceForType() {
                return Raw.getDefaultInstance();
            }

            @Override
            public Raw build() {
                final Raw result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public Raw buildPartial() {
                final Raw result = new Raw(this);
                if (this.contentBuilder_ == null) {
                    result.content_ = this.content_;
                }
                else {
                    result.content_ = this.contentBuilder_.build();
                }
                if (this.metaDataBuilder_ == null) {
                    result.metaData_ = this.metaData_;
                }
                else {
                    result.metaData_ = this.metaDataBuilder_.build();
                }
                this.onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public Builder setField(final Descriptors.FieldDescriptor field, final Object value) {
                return super.setField(field, value);
            }

            @Override
            public Builder clearField(final Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public Builder clearOneof(final Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(final Descriptors.FieldDescriptor field, final int index, final Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(final Descriptors.FieldDescriptor field, final Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public Builder mergeFrom(final Message other) {
                if (other instanceof Raw) {
                    return this.mergeFrom((Raw)other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(final Raw other) {
                if (other == Raw.getDefaultInstance()) {
                    return this;
                }
                if (other.hasContent()) {
                    this.mergeContent(other.getContent());
                }
                if (other.hasMetaData()) {
                    this.mergeMetaData(other.getMetaData());
                }
                this.mergeUnknownFields(other.unknownFields);
                this.onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
                Raw parsedMessage = null;
                try {
                    parsedMessage = Raw.PARSER.parsePartialFrom(input, extensionRegistry);
                }
                catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Raw)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                }
                finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public boolean hasContent() {
                return this.contentBuilder_ != null || this.content_ != null;
            }

            @Override
            public Content getContent() {
                if (this.contentBuilder_ == null) {
                    return (this.content_ == null) ? Content.getDefaultInstance() : this.content_;
                }
                return this.contentBuilder_.getMessage();
            }

            public Builder setContent(final Content value) {
                if (this.contentBuilder_ == null) {
                    Objects.requireNonNull(value);
                    this.content_ = value;
                    this.onChanged();
                }
                else {
                    this.contentBuilder_.setMessage(value);
                }
                return this;
            }

            public Builder setContent(final Content.Builder builderForValue) {
                if (this.contentBuilder_ == null) {
                    this.content_ = builderForValue.build();
                    this.onChanged();
                }
                else {
                    this.contentBuilder_.setMessage(builderForValue.build());
                }
                return this;
            }

            public Builder mergeContent(final Content value) {
                if (this.contentBuilder_ == null) {
                    if (this.content_ != null) {
                        this.content_ = Content.newBuilder(this.content_).mergeFrom(value).buildPartial();
                    }
                    else {
                        this.content_ = value;
                    }
                    this.onChanged();
                }
                else {
                    this.contentBuilder_.mergeFrom(value);
                }
                return this;
            }

            public Builder clearContent() {
                if (this.contentBuilder_ == null) {
                    this.content_ = null;
                    this.onChanged();
                }
                else {
                    this.content_ = null;
                    this.contentBuilder_ = null;
                }
                return this;
            }

            public Content.Builder getContentBuilder() {
                this.onChanged();
                return this.getContentFieldBuilder().getBuilder();
            }

            @Override
            public ContentOrBuilder getContentOrBuilder() {
                if (this.contentBuilder_ != null) {
                    return this.contentBuilder_.getMessageOrBuilder();
                }
                return (this.content_ == null) ? Content.getDefaultInstance() : this.content_;
            }

            private SingleFieldBuilderV3<Content, Content.Builder, ContentOrBuilder> getContentFieldBuilder() {
                if (this.contentBuilder_ == null) {
                    this.contentBuilder_ = new SingleFieldBuilderV3<Content, Content.Builder, ContentOrBuilder>(this.getContent(), this.getParentForChildren(), this.isClean());
                    this.content_ = null;
                }
                return this.contentBuilder_;
            }

            @Override
            public boolean hasMetaData() {
                return this.metaDataBuilder_ != null || this.metaData_ != null;
            }

            @Override
            public MetaData getMetaData() {
                if (this.metaDataBuilder_ == null) {
                    return (this.metaData_ == null) ? MetaData.getDefaultInstance() : this.metaData_;
                }
                return this.metaDataBuilder_.getMessage();
            }

            public Builder setMetaData(final MetaData value) {
                if (this.metaDataBuilder_ == null) {
                    Objects.requireNonNull(value);
                    this.metaData_ = value;
                    this.onChanged();
                }
                else {
                    this.metaDataBuilder_.setMessage(value);
                }
                return this;
            }

            public Builder setMetaData(final MetaData.Builder builderForValue) {
                if (this.metaDataBuilder_ == null) {
                    this.metaData_ = builderForValue.build();
                    this.onChanged();
                }
                else {
                    this.metaDataBuilder_.setMessage(builderForValue.build());
                }
                return this;
            }

            public Builder mergeMetaData(final MetaData value) {
                if (this.metaDataBuilder_ == null) {
                    if (this.metaData_ != null) {
                        this.metaData_ = MetaData.newBuilder(this.metaData_).mergeFrom(value).buildPartial();
                    }
                    else {
                        this.metaData_ = value;
                    }
                    this.onChanged();
                }
                else {
                    this.metaDataBuilder_.mergeFrom(value);
                }
                return this;
            }

            public Builder clearMetaData() {
                if (this.metaDataBuilder_ == null) {
                    this.metaData_ = null;
                    this.onChanged();
                }
                else {
                    this.metaData_ = null;
                    this.metaDataBuilder_ = null;
                }
                return this;
            }

            public MetaData.Builder getMetaDataBuilder() {
                this.onChanged();
                return this.getMetaDataFieldBuilder().getBuilder();
            }

            @Override
            public MetaDataOrBuilder getMetaDataOrBuilder() {
                if (this.metaDataBuilder_ != null) {
                    return this.metaDataBuilder_.getMessageOrBuilder();
                }
                return (this.metaData_ == null) ? MetaData.getDefaultInstance() : this.metaData_;
            }

            private SingleFieldBuilderV3<MetaData, MetaData.Builder, MetaDataOrBuilder> getMetaDataFieldBuilder() {
                if (this.metaDataBuilder_ == null) {
                    this.metaDataBuilder_ = new SingleFieldBuilderV3<MetaData, MetaData.Builder, MetaDataOrBuilder>(this.getMetaData(), this.getParentForChildren(), this.isClean());
                    this.metaData_ = null;
                }
                return this.metaDataBuilder_;
            }

            @Override
            public final Builder setUnknownFields(final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }

    public interface RawOrBuilder extends MessageOrBuilder {
        boolean hasContent();

        Content getContent();

        ContentOrBuilder getContentOrBuilder();

        boolean hasMetaData();

        MetaData getMetaData();

        MetaDataOrBuilder getMetaDataOrBuilder();
    }

    public static final class MetaData extends GeneratedMessageV3 implements MetaDataOrBuilder {
        private static final long serialVersionUID = 0L;
        public static final int ID_FIELD_NUMBER = 1;
        private volatile Object id_;
        public static final int TIMESTAMP_FIELD_NUMBER = 2;
        private long timestamp_;
        public static final int FROM_FIELD_NUMBER = 3;
        private From from_;
        public static final int TO_FIELD_NUMBER = 4;
        private To to_;
        private byte memoizedIsInitialized;
        private static final MetaData DEFAULT_INSTANCE;
        private static final Parser<MetaData> PARSER;

        private MetaData(final GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private MetaData() {
            this.memoizedIsInitialized = -1;
            this.id_ = "";
        }

        @Override
        protected Object newInstance(final UnusedPrivateParameter unused) {
            return new MetaData();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private MetaData(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            Objects.requireNonNull(extensionRegistry);
            final UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        final int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                continue;
                            default:
                                if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                    done = true;
                                    continue;
                                }
                                continue;
                            case 10:
                                this.id_ = input.readStringRequireUtf8();
                                continue;
                            case 16:
                                this.timestamp_ = input.readInt64();
                                continue;
                            case 26:
                                From.Builder subBuilder = null;
                                if (this.from_ != null) {
                                    subBuilder = this.from_.toBuilder();
                                }
                                this.from_ = input.readMessage(From.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(this.from_);
                                    this.from_ = subBuilder.buildPartial();
                                    continue;
                                }
                                continue;
                            case 34:
                                To.Builder subBuilder2 = null;
                                if (this.to_ != null) {
                                    subBuilder2 = this.to_.toBuilder();
                                }
                                this.to_ = input.readMessage(To.parser(), extensionRegistry);
                                if (subBuilder2 != null) {
                                    subBuilder2.mergeFrom(this.to_);
                                    this.to_ = subBuilder2.buildPartial();
                                    continue;
                                }
                                continue;
                        }
                    }
                    catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    }
                    catch (IOException e2) {
                        throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                    }
                }
                catch (Throwable t) {
                    this.unknownFields = unknownFields.build();
                    this.makeExtensionsImmutable();
                    throw t;
                }
            }
            this.unknownFields = unknownFields.build();
            this.makeExtensionsImmutable();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return MsgProto.internal_static_message_MetaData_descriptor;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return MsgProto.internal_static_message_MetaData_fieldAccessorTable.ensureFieldAccessorsInitialized(MetaData.class, Builder.class);
        }

        @Override
        public String getId() {
            final Object ref = this.id_;
            if (ref instanceof String) {
                return (String)ref;
            }
            final ByteString bs = (ByteString)ref;
            final String s = bs.toStringUtf8();
            this.id_ = s;
            return s;
        }

        @Override
        public ByteString getIdBytes() {
            final Object ref = this.id_;
            if (ref instanceof String) {
                final ByteString b = ByteString.copyFromUtf8((String)ref);
                this.id_ = b;
                return b;
            }
            return (ByteString)ref;
        }

        @Override
        public long getTimestamp() {
            return this.timestamp_;
        }

        @Override
        public boolean hasFrom() {
            return this.from_ != null;
        }

        @Override
        public From getFrom() {
            return (this.from_ == null) ? From.getDefaultInstance() : this.from_;
        }

        @Override
        public FromOrBuilder getFromOrBuilder() {
            return this.getFrom();
        }

        @Override
        public boolean hasTo() {
            return this.to_ != null;
        }

        @Override
        public To getTo() {
            return (this.to_ == null) ? To.getDefaultInstance() : this.to_;
        }

        @Override
        public ToOrBuilder getToOrBuilder() {
            return this.getTo();
        }

        @Override
        public final boolean isInitialized() {
            final byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(final CodedOutputStream output) throws IOException {
            if (!GeneratedMessageV3.isStringEmpty(this.id_)) {
                GeneratedMessageV3.writeString(output, 1, this.id_);
            }
            if (this.timestamp_ != 0L) {
                output.writeInt64(2, this.timestamp_);
            }
            if (this.from_ != null) {
                output.writeMessage(3, this.getFrom());
            }
            if (this.to_ != null) {
                output.writeMessage(4, this.getTo());
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!GeneratedMessageV3.isStringEmpty(this.id_)) {
                size += GeneratedMessageV3.computeStringSize(1, this.id_);
            }
            if (this.timestamp_ != 0L) {
                size += CodedOutputStream.computeInt64Size(2, this.timestamp_);
            }
            if (this.from_ != null) {
                size += CodedOutputStream.computeMessageSize(3, this.getFrom());
            }
            if (this.to_ != null) {
                size += CodedOutputStream.computeMessageSize(4, this.getTo());
            }
            size += this.unknownFields.getSerializedSize();
            return this.memoizedSize = size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof MetaData)) {
                return super.equals(obj);
            }
            final MetaData other = (MetaData)obj;
            if (!this.getId().equals(other.getId())) {
                return false;
            }
            if (this.getTimestamp() != other.getTimestamp()) {
                return false;
            }
            if (this.hasFrom() != other.hasFrom()) {
                return false;
            }
            if (this.hasFrom() && !this.getFrom().equals(other.getFrom())) {
                return false;
            }
            if (this.hasTo() != other.hasTo()) {
                return false;
            }
            if (this.hasTo() && !this.getTo().equals(other.getTo())) {
                return false;
            }
            return this.unknownFields.equals(other.unknownFields);
        }

        @Override
        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            }
            int hash = 41;
            hash = 19 * hash + getDescriptor().hashCode();
            hash = 37 * hash + 1;
            hash = 53 * hash + this.getId().hashCode();
            hash = 37 * hash + 2;
            hash = 53 * hash + Internal.hashLong(this.getTimestamp());
            if (this.hasFrom()) {
                hash = 37 * hash + 3;
                hash = 53 * hash + this.getFrom().hashCode();
            }
            if (this.hasTo()) {
                hash = 37 * hash + 4;
                hash = 53 * hash + this.getTo().hashCode();
            }
            hash = 29 * hash + this.unknownFields.hashCode();
            return this.memoizedHashCode = hash;
        }

        public static MetaData parseFrom(final ByteBuffer data) throws InvalidProtocolBufferException {
            return MetaData.PARSER.parseFrom(data);
        }

        public static MetaData parseFrom(final ByteBuffer data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return MetaData.PARSER.parseFrom(data, extensionRegistry);
        }

        public static MetaData parseFrom(final ByteString data) throws InvalidProtocolBufferException {
            return MetaData.PARSER.parseFrom(data);
        }

        public static MetaData parseFrom(final ByteString data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return MetaData.PARSER.parseFrom(data, extensionRegistry);
        }

        public static MetaData parseFrom(final byte[] data) throws InvalidProtocolBufferException {
            return MetaData.PARSER.parseFrom(data);
        }

        public static MetaData parseFrom(final byte[] data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return MetaData.PARSER.parseFrom(data, extensionRegistry);
        }

        public static MetaData parseFrom(final InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(MetaData.PARSER, input);
        }

        public static MetaData parseFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(MetaData.PARSER, input, extensionRegistry);
        }

        public static MetaData parseDelimitedFrom(final InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(MetaData.PARSER, input);
        }

        public static MetaData parseDelimitedFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(MetaData.PARSER, input, extensionRegistry);
        }

        public static MetaData parseFrom(final CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(MetaData.PARSER, input);
        }

        public static MetaData parseFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(MetaData.PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return MetaData.DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(final MetaData prototype) {
            return MetaData.DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return (this == MetaData.DEFAULT_INSTANCE) ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(final BuilderParent parent) {
            final Builder builder = new Builder(parent);
            return builder;
        }

        public static MetaData getDefaultInstance() {
            return MetaData.DEFAULT_INSTANCE;
        }

        public static Parser<MetaData> parser() {
            return MetaData.PARSER;
        }

        @Override
        public Parser<MetaData> getParserForType() {
            return MetaData.PARSER;
        }

        @Override
        public MetaData getDefaultInstanceForType() {
            return MetaData.DEFAULT_INSTANCE;
        }

        static {
            DEFAULT_INSTANCE = new MetaData();
            PARSER = new AbstractParser<MetaData>() {
                @Override
                public MetaData parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new MetaData(input, extensionRegistry);
                }
            };
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements MetaDataOrBuilder {
            private Object id_;
            private long timestamp_;
            private From from_;
            private SingleFieldBuilderV3<From, From.Builder, FromOrBuilder> fromBuilder_;
            private To to_;
            private SingleFieldBuilderV3<To, To.Builder, ToOrBuilder> toBuilder_;

            public static final Descriptors.Descriptor getDescriptor() {
                return MsgProto.internal_static_message_MetaData_descriptor;
            }

            @Override
            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return MsgProto.internal_static_message_MetaData_fieldAccessorTable.ensureFieldAccessorsInitialized(MetaData.class, Builder.class);
            }

            private Builder() {
                this.id_ = "";
                this.maybeForceBuilderInitialization();
            }

            private Builder(final BuilderParent parent) {
                super(parent);
                this.id_ = "";
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (MetaData.alwaysUseFieldBuilders) {}
            }

            @Override
            public Builder clear() {
                super.clear();
                this.id_ = "";
                this.timestamp_ = 0L;
                if (this.fromBuilder_ == null) {
                    this.from_ = null;
                }
                else {
                    this.from_ = null;
                    this.fromBuilder_ = null;
                }
                if (this.toBuilder_ == null) {
                    this.to_ = null;
                }
                else {
                    this.to_ = null;
                    this.toBuilder_ = null;
                }
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return MsgProto.internal_static_message_MetaData_descriptor;
            }

            @Override
            public MetaData getDefaultInstanceForType() {
                return MetaData.getDefaultInstance();
            }

            @Override
            public MetaData build() {
                final MetaData result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public MetaData buildPartial() {
                final MetaData result = new MetaData(this);
                result.id_ = this.id_;
                result.timestamp_ = this.timestamp_;
                if (this.fromBuilder_ == null) {
                    result.from_ = this.from_;
                }
                else {
                    result.from_ = this.fromBuilder_.build();
                }
                if (this.toBuilder_ == null) {
                    result.to_ = this.to_;
                }
                else {
                    result.to_ = this.toBuilder_.build();
                }
                this.onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public Builder setField(final Descriptors.FieldDescriptor field, final Object value) {
                return super.setField(field, value);
            }

            @Override
            public Builder clearField(final Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public Builder clearOneof(final Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(final Descriptors.FieldDescriptor field, final int index, final Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(final Descriptors.FieldDescriptor field, final Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public Builder mergeFrom(final Message other) {
                if (other instanceof MetaData) {
                    return this.mergeFrom((MetaData)other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(final MetaData other) {
                if (other == MetaData.getDefaultInstance()) {
                    return this;
                }
                if (!other.getId().isEmpty()) {
                    this.id_ = other.id_;
                    this.onChanged();
                }
                if (other.getTimestamp() != 0L) {
                    this.setTimestamp(other.getTimestamp());
                }
                if (other.hasFrom()) {
                    this.mergeFrom(other.getFrom());
                }
                if (other.hasTo()) {
                    this.mergeTo(other.getTo());
                }
                this.mergeUnknownFields(other.unknownFields);
                this.onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
                MetaData parsedMessage = null;
                try {
                    parsedMessage = MetaData.PARSER.parsePartialFrom(input, extensionRegistry);
                }
                catch (InvalidProtocolBufferException e) {
                    parsedMessage = (MetaData)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                }
                finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public String getId() {
                final Object ref = this.id_;
                if (!(ref instanceof String)) {
                    final ByteString bs = (ByteString)ref;
                    final String s = bs.toStringUtf8();
                    this.id_ = s;
                    return s;
                }
                return (String)ref;
            }

            @Override
            public ByteString getIdBytes() {
                final Object ref = this.id_;
                if (ref instanceof String) {
                    final ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.id_ = b;
                    return b;
                }
                return (ByteString)ref;
            }

            public Builder setId(final String value) {
                Objects.requireNonNull(value);
                this.id_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearId() {
                this.id_ = MetaData.getDefaultInstance().getId();
                this.onChanged();
                return this;
            }

            public Builder setIdBytes(final ByteString value) {
                Objects.requireNonNull(value);
                checkByteStringIsUtf8(value);
                this.id_ = value;
                this.onChanged();
                return this;
            }

            @Override
            public long getTimestamp() {
                return this.timestamp_;
            }

            public Builder setTimestamp(final long value) {
                this.timestamp_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearTimestamp() {
                this.timestamp_ = 0L;
                this.onChanged();
                return this;
            }

            @Override
            public boolean hasFrom() {
                return this.fromBuilder_ != null || this.from_ != null;
            }

            @Override
            public From getFrom() {
                if (this.fromBuilder_ == null) {
                    return (this.from_ == null) ? From.getDefaultInstance() : this.from_;
                }
                return this.fromBuilder_.getMessage();
            }

            public Builder setFrom(final From value) {
                if (this.fromBuilder_ == null) {
                    Objects.requireNonNull(value);
                    this.from_ = value;
                    this.onChanged();
                }
                else {
                    this.fromBuilder_.setMessage(value);
                }
                return this;
            }

            public Builder setFrom(final From.Builder builderForValue) {
                if (this.fromBuilder_ == null) {
                    this.from_ = builderForValue.build();
                    this.onChanged();
                }
                else {
                    this.fromBuilder_.setMessage(builderForValue.build());
                }
                return this;
            }

            public Builder mergeFrom(final From value) {
                if (this.fromBuilder_ == null) {
                    if (this.from_ != null) {
                        this.from_ = From.newBuilder(this.from_).mergeFrom(value).buildPartial();
                    }
                    else {
                        this.from_ = value;
                    }
                    this.onChanged();
                }
                else {
                    this.fromBuilder_.mergeFrom(value);
                }
                return this;
            }

            public Builder clearFrom() {
                if (this.fromBuilder_ == null) {
                    this.from_ = null;
                    this.onChanged();
                }
                else {
                    this.from_ = null;
                    this.fromBuilder_ = null;
                }
                return this;
            }

            public From.Builder getFromBuilder() {
                this.onChanged();
                return this.getFromFieldBuilder().getBuilder();
            }

            @Override
            public FromOrBuilder getFromOrBuilder() {
                if (this.fromBuilder_ != null) {
                    return this.fromBuilder_.getMessageOrBuilder();
                }
                return (this.from_ == null) ? From.getDefaultInstance() : this.from_;
            }

            private SingleFieldBuilderV3<From, From.Builder, FromOrBuilder> getFromFieldBuilder() {
                if (this.fromBuilder_ == null) {
                    this.fromBuilder_ = new SingleFieldBuilderV3<From, From.Builder, FromOrBuilder>(this.getFrom(), this.getParentForChildren(), this.isClean());
                    this.from_ = null;
                }
                return this.fromBuilder_;
            }

            @Override
            public boolean hasTo() {
                return this.toBuilder_ != null || this.to_ != null;
            }

            @Override
            public To getTo() {
                if (this.toBuilder_ == null) {
                    return (this.to_ == null) ? To.getDefaultInstance() : this.to_;
                }
                return this.toBuilder_.getMessage();
            }

            public Builder setTo(final To value) {
                if (this.toBuilder_ == null) {
                    Objects.requireNonNull(value);
                    this.to_ = value;
                    this.onChanged();
                }
                else {
                    this.toBuilder_.setMessage(value);
                }
                return this;
            }

            public Builder setTo(final To.Builder builderForValue) {
                if (this.toBuilder_ == null) {
                    this.to_ = builderForValue.build();
                    this.onChanged();
                }
                else {
                    this.toBuilder_.setMessage(builderForValue.build());
                }
                return this;
            }

            public Builder mergeTo(final To value) {
                if (this.toBuilder_ == null) {
                    if (this.to_ != null) {
                        this.to_ = To.newBuilder(this.to_).mergeFrom(value).buildPartial();
                    }
                    else {
                        this.to_ = value;
                    }
                    this.onChanged();
                }
                else {
                    this.toBuilder_.mergeFrom(value);
                }
                return this;
            }

            public Builder clearTo() {
                if (this.toBuilder_ == null) {
                    this.to_ = null;
                    this.onChanged();
                }
                else {
                    this.to_ = null;
                    this.toBuilder_ = null;
                }
                return this;
            }

            public To.Builder getToBuilder() {
                this.onChanged();
                return this.getToFieldBuilder().getBuilder();
            }

            @Override
            public ToOrBuilder getToOrBuilder() {
                if (this.toBuilder_ != null) {
                    return this.toBuilder_.getMessageOrBuilder();
                }
                return (this.to_ == null) ? To.getDefaultInstance() : this.to_;
            }

            private SingleFieldBuilderV3<To, To.Builder, ToOrBuilder> getToFieldBuilder() {
                if (this.toBuilder_ == null) {
                    this.toBuilder_ = new SingleFieldBuilderV3<To, To.Builder, ToOrBuilder>(this.getTo(), this.getParentForChildren(), this.isClean());
                    this.to_ = null;
                }
                return this.toBuilder_;
            }

            @Override
            public final Builder setUnknownFields(final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }

    public interface MetaDataOrBuilder extends MessageOrBuilder {
        String getId();

        ByteString getIdBytes();

        long getTimestamp();

        boolean hasFrom();

        From getFrom();

        FromOrBuilder getFromOrBuilder();

        boolean hasTo();

        To getTo();

        ToOrBuilder getToOrBuilder();
    }

    public static final class To extends GeneratedMessageV3 implements ToOrBuilder {
        private static final long serialVersionUID = 0L;
        public static final int TYPE_FIELD_NUMBER = 1;
        private int type_;
        public static final int ID_FIELD_NUMBER = 2;
        private volatile Object id_;
        public static final int SPECIFIED_FIELD_NUMBER = 3;
        private volatile Object specified_;
        private byte memoizedIsInitialized;
        private static final To DEFAULT_INSTANCE;
        private static final Parser<To> PARSER;

        private To(final GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private To() {
            this.memoizedIsInitialized = -1;
            this.id_ = "";
            this.specified_ = "";
        }

        @Override
        protected Object newInstance(final UnusedPrivateParameter unused) {
            return new To();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private To(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            Objects.requireNonNull(extensionRegistry);
            final UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        final int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                continue;
                            default:
                                if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                    done = true;
                                    continue;
                                }
                                continue;
                            case 8:
                                this.type_ = input.readInt32();
                                continue;
                            case 18:
                                this.id_ = input.readStringRequireUtf8();
                                continue;
                            case 26:
                                this.specified_ = input.readStringRequireUtf8();
                                continue;
                        }
                    }
                    catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    }
                    catch (IOException e2) {
                        throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                    }
                }
                catch (Throwable t) {
                    this.unknownFields = unknownFields.build();
                    this.makeExtensionsImmutable();
                    throw t;
                }
            }
            this.unknownFields = unknownFields.build();
            this.makeExtensionsImmutable();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return MsgProto.internal_static_message_To_descriptor;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return MsgProto.internal_static_message_To_fieldAccessorTable.ensureFieldAccessorsInitialized(To.class, Builder.class);
        }

        @Override
        public int getType() {
            return this.type_;
        }

        @Override
        public String getId() {
            final Object ref = this.id_;
            if (ref instanceof String) {
                return (String)ref;
            }
            final ByteString bs = (ByteString)ref;
            final String s = bs.toStringUtf8();
            this.id_ = s;
            return s;
        }

        @Override
        public ByteString getIdBytes() {
            final Object ref = this.id_;
            if (ref instanceof String) {
                final ByteString b = ByteString.copyFromUtf8((String)ref);
                this.id_ = b;
                return b;
            }
            return (ByteString)ref;
        }

        @Override
        public String getSpecified() {
            final Object ref = this.specified_;
            if (ref instanceof String) {
                return (String)ref;
            }
            final ByteString bs = (ByteString)ref;
            final String s = bs.toStringUtf8();
            this.specified_ = s;
            return s;
        }

        @Override
        public ByteString getSpecifiedBytes() {
            final Object ref = this.specified_;
            if (ref instanceof String) {
                final ByteString b = ByteString.copyFromUtf8((String)ref);
                this.specified_ = b;
                return b;
            }
            return (ByteString)ref;
        }

        @Override
        public final boolean isInitialized() {
            final byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(final CodedOutputStream output) throws IOException {
            if (this.type_ != 0) {
                output.writeInt32(1, this.type_);
            }
            if (!GeneratedMessageV3.isStringEmpty(this.id_)) {
                GeneratedMessageV3.writeString(output, 2, this.id_);
            }
            if (!GeneratedMessageV3.isStringEmpty(this.specified_)) {
                GeneratedMessageV3.writeString(output, 3, this.specified_);
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (this.type_ != 0) {
                size += CodedOutputStream.computeInt32Size(1, this.type_);
            }
            if (!GeneratedMessageV3.isStringEmpty(this.id_)) {
                size += GeneratedMessageV3.computeStringSize(2, this.id_);
            }
            if (!GeneratedMessageV3.isStringEmpty(this.specified_)) {
                size += GeneratedMessageV3.computeStringSize(3, this.specified_);
            }
            size += this.unknownFields.getSerializedSize();
            return this.memoizedSize = size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof To)) {
                return super.equals(obj);
            }
            final To other = (To)obj;
            return this.getType() == other.getType() && this.getId().equals(other.getId()) && this.getSpecified().equals(other.getSpecified()) && this.unknownFields.equals(other.unknownFields);
        }

        @Override
        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            }
            int hash = 41;
            hash = 19 * hash + getDescriptor().hashCode();
            hash = 37 * hash + 1;
            hash = 53 * hash + this.getType();
            hash = 37 * hash + 2;
            hash = 53 * hash + this.getId().hashCode();
            hash = 37 * hash + 3;
            hash = 53 * hash + this.getSpecified().hashCode();
            hash = 29 * hash + this.unknownFields.hashCode();
            return this.memoizedHashCode = hash;
        }

        public static To parseFrom(final ByteBuffer data) throws InvalidProtocolBufferException {
            return To.PARSER.parseFrom(data);
        }

        public static To parseFrom(final ByteBuffer data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return To.PARSER.parseFrom(data, extensionRegistry);
        }

        public static To parseFrom(final ByteString data) throws InvalidProtocolBufferException {
            return To.PARSER.parseFrom(data);
        }

        public static To parseFrom(final ByteString data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return To.PARSER.parseFrom(data, extensionRegistry);
        }

        public static To parseFrom(final byte[] data) throws InvalidProtocolBufferException {
            return To.PARSER.parseFrom(data);
        }

        public static To parseFrom(final byte[] data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return To.PARSER.parseFrom(data, extensionRegistry);
        }

        public static To parseFrom(final InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(To.PARSER, input);
        }

        public static To parseFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(To.PARSER, input, extensionRegistry);
        }

        public static To parseDelimitedFrom(final InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(To.PARSER, input);
        }

        public static To parseDelimitedFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(To.PARSER, input, extensionRegistry);
        }

        public static To parseFrom(final CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(To.PARSER, input);
        }

        public static To parseFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(To.PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return To.DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(final To prototype) {
            return To.DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return (this == To.DEFAULT_INSTANCE) ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(final BuilderParent parent) {
            final Builder builder = new Builder(parent);
            return builder;
        }

        public static To getDefaultInstance() {
            return To.DEFAULT_INSTANCE;
        }

        public static Parser<To> parser() {
            return To.PARSER;
        }

        @Override
        public Parser<To> getParserForType() {
            return To.PARSER;
        }

        @Override
        public To getDefaultInstanceForType() {
            return To.DEFAULT_INSTANCE;
        }

        static {
            DEFAULT_INSTANCE = new To();
            PARSER = new AbstractParser<To>() {
                @Override
                public To parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new To(input, extensionRegistry);
                }
            };
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements ToOrBuilder {
            private int type_;
            private Object id_;
            private Object specified_;

            public static final Descriptors.Descriptor getDescriptor() {
                return MsgProto.internal_static_message_To_descriptor;
            }

            @Override
            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return MsgProto.internal_static_message_To_fieldAccessorTable.ensureFieldAccessorsInitialized(To.class, Builder.class);
            }

            private Builder() {
                this.id_ = "";
                this.specified_ = "";
                this.maybeForceBuilderInitialization();
            }

            private Builder(final BuilderParent parent) {
                super(parent);
                this.id_ = "";
                this.specified_ = "";
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (To.alwaysUseFieldBuilders) {}
            }

            @Override
            public Builder clear() {
                super.clear();
                this.type_ = 0;
                this.id_ = "";
                this.specified_ = "";
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return MsgProto.internal_static_message_To_descriptor;
            }

            @Override
            public To getDefaultInstanceForType() {
                return To.getDefaultInstance();
            }

            @Override
            public To build() {
                final To result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public To buildPartial() {
                final To result = new To(this);
                result.type_ = this.type_;
                result.id_ = this.id_;
                result.specified_ = this.specified_;
                this.onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public Builder setField(final Descriptors.FieldDescriptor field, final Object value) {
                return super.setField(field, value);
            }

            @Override
            public Builder clearField(final Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public Builder clearOneof(final Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(final Descriptors.FieldDescriptor field, final int index, final Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(final Descriptors.FieldDescriptor field, final Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public Builder mergeFrom(final Message other) {
                if (other instanceof To) {
                    return this.mergeFrom((To)other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(final To other) {
                if (other == To.getDefaultInstance()) {
                    return this;
                }
                if (other.getType() != 0) {
                    this.setType(other.getType());
                }
                if (!other.getId().isEmpty()) {
                    this.id_ = other.id_;
                    this.onChanged();
                }
                if (!other.getSpecified().isEmpty()) {
                    this.specified_ = other.specified_;
                    this.onChanged();
                }
                this.mergeUnknownFields(other.unknownFields);
                this.onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
                To parsedMessage = null;
                try {
                    parsedMessage = To.PARSER.parsePartialFrom(input, extensionRegistry);
                }
                catch (InvalidProtocolBufferException e) {
                    parsedMessage = (To)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                }
                finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public int getType() {
                return this.type_;
            }

            public Builder setType(final int value) {
                this.type_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearType() {
                this.type_ = 0;
                this.onChanged();
                return this;
            }

            @Override
            public String getId() {
                final Object ref = this.id_;
                if (!(ref instanceof String)) {
                    final ByteString bs = (ByteString)ref;
                    final String s = bs.toStringUtf8();
                    this.id_ = s;
                    return s;
                }
                return (String)ref;
            }

            @Override
            public ByteString getIdBytes() {
                final Object ref = this.id_;
                if (ref instanceof String) {
                    final ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.id_ = b;
                    return b;
                }
                return (ByteString)ref;
            }

            public Builder setId(final String value) {
                Objects.requireNonNull(value);
                this.id_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearId() {
                this.id_ = To.getDefaultInstance().getId();
                this.onChanged();
                return this;
            }

            public Builder setIdBytes(final ByteString value) {
                Objects.requireNonNull(value);
                checkByteStringIsUtf8(value);
                this.id_ = value;
                this.onChanged();
                return this;
            }

            @Override
            public String getSpecified() {
                final Object ref = this.specified_;
                if (!(ref instanceof String)) {
                    final ByteString bs = (ByteString)ref;
                    final String s = bs.toStringUtf8();
                    this.specified_ = s;
                    return s;
                }
                return (String)ref;
            }

            @Override
            public ByteString getSpecifiedBytes() {
                final Object ref = this.specified_;
                if (ref instanceof String) {
                    final ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.specified_ = b;
                    return b;
                }
                return (ByteString)ref;
            }

            public Builder setSpecified(final String value) {
                Objects.requireNonNull(value);
                this.specified_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearSpecified() {
                this.specified_ = To.getDefaultInstance().getSpecified();
                this.onChanged();
                return this;
            }

            public Builder setSpecifiedBytes(final ByteString value) {
                Objects.requireNonNull(value);
                checkByteStringIsUtf8(value);
                this.specified_ = value;
                this.onChanged();
                return this;
            }

            @Override
            public final Builder setUnknownFields(final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }

    public interface ToOrBuilder extends MessageOrBuilder {
        int getType();

        String getId();

        ByteString getIdBytes();

        String getSpecified();

        ByteString getSpecifiedBytes();
    }

    public static final class From extends GeneratedMessageV3 implements FromOrBuilder {
        private static final long serialVersionUID = 0L;
        public static final int UID_FIELD_NUMBER = 1;
        private volatile Object uid_;
        public static final int NICKNAME_FIELD_NUMBER = 2;
        private volatile Object nickname_;
        public static final int AVATAR_FIELD_NUMBER = 3;
        private volatile Object avatar_;
        public static final int ADMIN_FIELD_NUMBER = 4;
        private boolean admin_;
        public static final int SEQ_FIELD_NUMBER = 5;
        private int seq_;
        public static final int TIMESTAMP_FIELD_NUMBER = 6;
        private long timestamp_;
        private byte memoizedIsInitialized;
        private static final From DEFAULT_INSTANCE;
        private static final Parser<From> PARSER;

        private From(final GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private From() {
            this.memoizedIsInitialized = -1;
            this.uid_ = "";
            this.nickname_ = "";
            this.avatar_ = "";
        }

        @Override
        protected Object newInstance(final UnusedPrivateParameter unused) {
            return new From();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private From(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            Objects.requireNonNull(extensionRegistry);
            final UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        final int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default:
                                if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                    done = true;
                                }
                                break;
                            case 10:
                                this.uid_ = input.readStringRequireUtf8();
                                break;
                            case 18:
                                this.nickname_ = input.readStringRequireUtf8();
                                break;
                            case 26:
                                this.avatar_ = input.readStringRequireUtf8();
                                break;
                            case 32:
                                this.admin_ = input.readBool();
                                break;
                            case 40:
                                this.seq_ = input.readInt32();
                                break;
                            case 48:
                                this.timestamp_ = input.readInt64();
                                break;
                        }
                    }
                    catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    }
                    catch (IOException e2) {
                        throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                    }
                }
                catch (Throwable t) {
                    this.unknownFields = unknownFields.build();
                    this.makeExtensionsImmutable();
                    throw t;
                }
            }
            this.unknownFields = unknownFields.build();
            this.makeExtensionsImmutable();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return MsgProto.internal_static_message_From_descriptor;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return MsgProto.internal_static_message_From_fieldAccessorTable.ensureFieldAccessorsInitialized(From.class, Builder.class);
        }

        @Override
        public String getUid() {
            final Object ref = this.uid_;
            if (ref instanceof String) {
                return (String)ref;
            }
            final ByteString bs = (ByteString)ref;
            final String s = bs.toStringUtf8();
            this.uid_ = s;
            return s;
        }

        @Override
        public ByteString getUidBytes() {
            final Object ref = this.uid_;
            if (ref instanceof String) {
                final ByteString b = ByteString.copyFromUtf8((String)ref);
                this.uid_ = b;
                return b;
            }
            return (ByteString)ref;
        }

        @Override
        public String getNickname() {
            final Object ref = this.nickname_;
            if (ref instanceof String) {
                return (String)ref;
            }
            final ByteString bs = (ByteString)ref;
            final String s = bs.toStringUtf8();
            this.nickname_ = s;
            return s;
        }

        @Override
        public ByteString getNicknameBytes() {
            final Object ref = this.nickname_;
            if (ref instanceof String) {
                final ByteString b = ByteString.copyFromUtf8((String)ref);
                this.nickname_ = b;
                return b;
            }
            return (ByteString)ref;
        }

        @Override
        public String getAvatar() {
            final Object ref = this.avatar_;
            if (ref instanceof String) {
                return (String)ref;
            }
            final ByteString bs = (ByteString)ref;
            final String s = bs.toStringUtf8();
            this.avatar_ = s;
            return s;
        }

        @Override
        public ByteString getAvatarBytes() {
            final Object ref = this.avatar_;
            if (ref instanceof String) {
                final ByteString b = ByteString.copyFromUtf8((String)ref);
                this.avatar_ = b;
                return b;
            }
            return (ByteString)ref;
        }

        @Override
        public boolean getAdmin() {
            return this.admin_;
        }

        @Override
        public int getSeq() {
            return this.seq_;
        }

        @Override
        public long getTimestamp() {
            return this.timestamp_;
        }

        @Override
        public final boolean isInitialized() {
            final byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(final CodedOutputStream output) throws IOException {
            if (!GeneratedMessageV3.isStringEmpty(this.uid_)) {
                GeneratedMessageV3.writeString(output, 1, this.uid_);
            }
            if (!GeneratedMessageV3.isStringEmpty(this.nickname_)) {
                GeneratedMessageV3.writeString(output, 2, this.nickname_);
            }
            if (!GeneratedMessageV3.isStringEmpty(this.avatar_)) {
                GeneratedMessageV3.writeString(output, 3, this.avatar_);
            }
            if (this.admin_) {
                output.writeBool(4, this.admin_);
            }
            if (this.seq_ != 0) {
                output.writeInt32(5, this.seq_);
            }
            if (this.timestamp_ != 0L) {
                output.writeInt64(6, this.timestamp_);
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!GeneratedMessageV3.isStringEmpty(this.uid_)) {
                size += GeneratedMessageV3.computeStringSize(1, this.uid_);
            }
            if (!GeneratedMessageV3.isStringEmpty(this.nickname_)) {
                size += GeneratedMessageV3.computeStringSize(2, this.nickname_);
            }
            if (!GeneratedMessageV3.isStringEmpty(this.avatar_)) {
                size += GeneratedMessageV3.computeStringSize(3, this.avatar_);
            }
            if (this.admin_) {
                size += CodedOutputStream.computeBoolSize(4, this.admin_);
            }
            if (this.seq_ != 0) {
                size += CodedOutputStream.computeInt32Size(5, this.seq_);
            }
            if (this.timestamp_ != 0L) {
                size += CodedOutputStream.computeInt64Size(6, this.timestamp_);
            }
            size += this.unknownFields.getSerializedSize();
            return this.memoizedSize = size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof From)) {
                return super.equals(obj);
            }
            final From other = (From)obj;
            return this.getUid().equals(other.getUid()) && this.getNickname().equals(other.getNickname()) && this.getAvatar().equals(other.getAvatar()) && this.getAdmin() == other.getAdmin() && this.getSeq() == other.getSeq() && this.getTimestamp() == other.getTimestamp() && this.unknownFields.equals(other.unknownFields);
        }

        @Override
        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            }
            int hash = 41;
            hash = 19 * hash + getDescriptor().hashCode();
            hash = 37 * hash + 1;
            hash = 53 * hash + this.getUid().hashCode();
            hash = 37 * hash + 2;
            hash = 53 * hash + this.getNickname().hashCode();
            hash = 37 * hash + 3;
            hash = 53 * hash + this.getAvatar().hashCode();
            hash = 37 * hash + 4;
            hash = 53 * hash + Internal.hashBoolean(this.getAdmin());
            hash = 37 * hash + 5;
            hash = 53 * hash + this.getSeq();
            hash = 37 * hash + 6;
            hash = 53 * hash + Internal.hashLong(this.getTimestamp());
            hash = 29 * hash + this.unknownFields.hashCode();
            return this.memoizedHashCode = hash;
        }

        public static From parseFrom(final ByteBuffer data) throws InvalidProtocolBufferException {
            return From.PARSER.parseFrom(data);
        }

        public static From parseFrom(final ByteBuffer data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return From.PARSER.parseFrom(data, extensionRegistry);
        }

        public static From parseFrom(final ByteString data) throws InvalidProtocolBufferException {
            return From.PARSER.parseFrom(data);
        }

        public static From parseFrom(final ByteString data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return From.PARSER.parseFrom(data, extensionRegistry);
        }

        public static From parseFrom(final byte[] data) throws InvalidProtocolBufferException {
            return From.PARSER.parseFrom(data);
        }

        public static From parseFrom(final byte[] data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return From.PARSER.parseFrom(data, extensionRegistry);
        }

        public static From parseFrom(final InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(From.PARSER, input);
        }

        public static From parseFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(From.PARSER, input, extensionRegistry);
        }

        public static From parseDelimitedFrom(final InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(From.PARSER, input);
        }

        public static From parseDelimitedFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(From.PARSER, input, extensionRegistry);
        }

        public static From parseFrom(final CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(From.PARSER, input);
        }

        public static From parseFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(From.PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return From.DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(final From prototype) {
            return From.DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return (this == From.DEFAULT_INSTANCE) ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(final BuilderParent parent) {
            final Builder builder = new Builder(parent);
            return builder;
        }

        public static From getDefaultInstance() {
            return From.DEFAULT_INSTANCE;
        }

        public static Parser<From> parser() {
            return From.PARSER;
        }

        @Override
        public Parser<From> getParserForType() {
            return From.PARSER;
        }

        @Override
        public From getDefaultInstanceForType() {
            return From.DEFAULT_INSTANCE;
        }

        static {
            DEFAULT_INSTANCE = new From();
            PARSER = new AbstractParser<From>() {
                @Override
                public From parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new From(input, extensionRegistry);
                }
            };
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements FromOrBuilder {
            private Object uid_;
            private Object nickname_;
            private Object avatar_;
            private boolean admin_;
            private int seq_;
            private long timestamp_;

            public static final Descriptors.Descriptor getDescriptor() {
                return MsgProto.internal_static_message_From_descriptor;
            }

            @Override
            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return MsgProto.internal_static_message_From_fieldAccessorTable.ensureFieldAccessorsInitialized(From.class, Builder.class);
            }

            private Builder() {
                this.uid_ = "";
                this.nickname_ = "";
                this.avatar_ = "";
                this.maybeForceBuilderInitialization();
            }

            private Builder(final BuilderParent parent) {
                super(parent);
                this.uid_ = "";
                this.nickname_ = "";
                this.avatar_ = "";
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (From.alwaysUseFieldBuilders) {}
            }

            @Override
            public Builder clear() {
                super.clear();
                this.uid_ = "";
                this.nickname_ = "";
                this.avatar_ = "";
                this.admin_ = false;
                this.seq_ = 0;
                this.timestamp_ = 0L;
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return MsgProto.internal_static_message_From_descriptor;
            }

            @Override
            public From getDefaultInstanceForType() {
                return From.getDefaultInstance();
            }

            @Override
            public From build() {
                final From result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public From buildPartial() {
                final From result = new From(this);
                result.uid_ = this.uid_;
                result.nickname_ = this.nickname_;
                result.avatar_ = this.avatar_;
                result.admin_ = this.admin_;
                result.seq_ = this.seq_;
                result.timestamp_ = this.timestamp_;
                this.onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public Builder setField(final Descriptors.FieldDescriptor field, final Object value) {
                return super.setField(field, value);
            }

            @Override
            public Builder clearField(final Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public Builder clearOneof(final Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(final Descriptors.FieldDescriptor field, final int index, final Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(final Descriptors.FieldDescriptor field, final Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public Builder mergeFrom(final Message other) {
                if (other instanceof From) {
                    return this.mergeFrom((From)other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(final From other) {
                if (other == From.getDefaultInstance()) {
                    return this;
                }
                if (!other.getUid().isEmpty()) {
                    this.uid_ = other.uid_;
                    this.onChanged();
                }
                if (!other.getNickname().isEmpty()) {
                    this.nickname_ = other.nickname_;
                    this.onChanged();
                }
                if (!other.getAvatar().isEmpty()) {
                    this.avatar_ = other.avatar_;
                    this.onChanged();
                }
                if (other.getAdmin()) {
                    this.setAdmin(other.getAdmin());
                }
                if (other.getSeq() != 0) {
                    this.setSeq(other.getSeq());
                }
                if (other.getTimestamp() != 0L) {
                    this.setTimestamp(other.getTimestamp());
                }
                this.mergeUnknownFields(other.unknownFields);
                this.onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
                From parsedMessage = null;
                try {
                    parsedMessage = From.PARSER.parsePartialFrom(input, extensionRegistry);
                }
                catch (InvalidProtocolBufferException e) {
                    parsedMessage = (From)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                }
                finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public String getUid() {
                final Object ref = this.uid_;
                if (!(ref instanceof String)) {
                    final ByteString bs = (ByteString)ref;
                    final String s = bs.toStringUtf8();
                    this.uid_ = s;
                    return s;
                }
                return (String)ref;
            }

            @Override
            public ByteString getUidBytes() {
                final Object ref = this.uid_;
                if (ref instanceof String) {
                    final ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.uid_ = b;
                    return b;
                }
                return (ByteString)ref;
            }

            public Builder setUid(final String value) {
                Objects.requireNonNull(value);
                this.uid_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearUid() {
                this.uid_ = From.getDefaultInstance().getUid();
                this.onChanged();
                return this;
            }

            public Builder setUidBytes(final ByteString value) {
                Objects.requireNonNull(value);
                checkByteStringIsUtf8(value);
                this.uid_ = value;
                this.onChanged();
                return this;
            }

            @Override
            public String getNickname() {
                final Object ref = this.nickname_;
                if (!(ref instanceof String)) {
                    final ByteString bs = (ByteString)ref;
                    final String s = bs.toStringUtf8();
                    this.nickname_ = s;
                    return s;
                }
                return (String)ref;
            }

            @Override
            public ByteString getNicknameBytes() {
                final Object ref = this.nickname_;
                if (ref instanceof String) {
                    final ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.nickname_ = b;
                    return b;
                }
                return (ByteString)ref;
            }

            public Builder setNickname(final String value) {
                Objects.requireNonNull(value);
                this.nickname_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearNickname() {
                this.nickname_ = From.getDefaultInstance().getNickname();
                this.onChanged();
                return this;
            }

            public Builder setNicknameBytes(final ByteString value) {
                Objects.requireNonNull(value);
                checkByteStringIsUtf8(value);
                this.nickname_ = value;
                this.onChanged();
                return this;
            }

            @Override
            public String getAvatar() {
                final Object ref = this.avatar_;
                if (!(ref instanceof String)) {
                    final ByteString bs = (ByteString)ref;
                    final String s = bs.toStringUtf8();
                    this.avatar_ = s;
                    return s;
                }
                return (String)ref;
            }

            @Override
            public ByteString getAvatarBytes() {
                final Object ref = this.avatar_;
                if (ref instanceof String) {
                    final ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.avatar_ = b;
                    return b;
                }
                return (ByteString)ref;
            }

            public Builder setAvatar(final String value) {
                Objects.requireNonNull(value);
                this.avatar_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearAvatar() {
                this.avatar_ = From.getDefaultInstance().getAvatar();
                this.onChanged();
                return this;
            }

            public Builder setAvatarBytes(final ByteString value) {
                Objects.requireNonNull(value);
                checkByteStringIsUtf8(value);
                this.avatar_ = value;
                this.onChanged();
                return this;
            }

            @Override
            public boolean getAdmin() {
                return this.admin_;
            }

            public Builder setAdmin(final boolean value) {
                this.admin_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearAdmin() {
                this.admin_ = false;
                this.onChanged();
                return this;
            }

            @Override
            public int getSeq() {
                return this.seq_;
            }

            public Builder setSeq(final int value) {
                this.seq_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearSeq() {
                this.seq_ = 0;
                this.onChanged();
                return this;
            }

            @Override
            public long getTimestamp() {
                return this.timestamp_;
            }

            public Builder setTimestamp(final long value) {
                this.timestamp_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearTimestamp() {
                this.timestamp_ = 0L;
                this.onChanged();
                return this;
            }

            @Override
            public final Builder setUnknownFields(final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }

    public interface FromOrBuilder extends MessageOrBuilder {
        String getUid();

        ByteString getUidBytes();

        String getNickname();

        ByteString getNicknameBytes();

        String getAvatar();

        ByteString getAvatarBytes();

        boolean getAdmin();

        int getSeq();

        long getTimestamp();
    }

    public static final class Content extends GeneratedMessageV3 implements ContentOrBuilder {
        private static final long serialVersionUID = 0L;
        public static final int TYPE_FIELD_NUMBER = 1;
        private int type_;
        public static final int PAYLOAD_FIELD_NUMBER = 2;
        private volatile Object payload_;
        public static final int EXT_FIELD_NUMBER = 3;
        private MapField<String, String> ext_;
        private byte memoizedIsInitialized;
        private static final Content DEFAULT_INSTANCE;
        private static final Parser<Content> PARSER;

        private Content(final GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private Content() {
            this.memoizedIsInitialized = -1;
            this.payload_ = "";
        }

        @Override
        protected Object newInstance(final UnusedPrivateParameter unused) {
            return new Content();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private Content(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            Objects.requireNonNull(extensionRegistry);
            int mutable_bitField0_ = 0;
            final UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        final int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                continue;
                            default:
                                if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                    done = true;
                                    continue;
                                }
                                continue;
                            case 8:
                                this.type_ = input.readInt32();
                                continue;
                            case 18:
                                this.payload_ = input.readStringRequireUtf8();
                                continue;
                            case 26:
                                if ((mutable_bitField0_ & 0x1) == 0x0) {
                                    this.ext_ = MapField.newMapField(ExtDefaultEntryHolder.defaultEntry);
                                    mutable_bitField0_ |= 0x1;
                                }
                                final MapEntry<String, String> ext__ = input.readMessage(ExtDefaultEntryHolder.defaultEntry.getParserForType(), extensionRegistry);
                                this.ext_.getMutableMap().put(ext__.getKey(), ext__.getValue());
                                continue;
                        }
                    }
                    catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    }
                    catch (IOException e2) {
                        throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                    }
                }
                catch (Throwable t) {
                    this.unknownFields = unknownFields.build();
                    this.makeExtensionsImmutable();
                    throw t;
                }
            }
            this.unknownFields = unknownFields.build();
            this.makeExtensionsImmutable();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return MsgProto.internal_static_message_Content_descriptor;
        }

        @Override
        protected MapField internalGetMapField(final int number) {
            switch (number) {
                case 3: {
                    return this.internalGetExt();
                }
                default: {
                    throw new RuntimeException("Invalid map field number: " + number);
                }
            }
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return MsgProto.internal_static_message_Content_fieldAccessorTable.ensureFieldAccessorsInitialized(Content.class, Builder.class);
        }

        @Override
        public int getType() {
            return this.type_;
        }

        @Override
        public String getPayload() {
            final Object ref = this.payload_;
            if (ref instanceof String) {
                return (String)ref;
            }
            final ByteString bs = (ByteString)ref;
            final String s = bs.toStringUtf8();
            this.payload_ = s;
            return s;
        }

        @Override
        public ByteString getPayloadBytes() {
            final Object ref = this.payload_;
            if (ref instanceof String) {
                final ByteString b = ByteString.copyFromUtf8((String)ref);
                this.payload_ = b;
                return b;
            }
            return (ByteString)ref;
        }

        private MapField<String, String> internalGetExt() {
            return (this.ext_ == null) ? MapField.emptyMapField(ExtDefaultEntryHolder.defaultEntry) : this.ext_;
        }

        @Override
        public int getExtCount() {
            return this.internalGetExt().getMap().size();
        }

        @Override
        public boolean containsExt(final String key) {
            Objects.requireNonNull(key, "map key");
            return this.internalGetExt().getMap().containsKey(key);
        }

        @Override
        @Deprecated
        public Map<String, String> getExt() {
            return this.getExtMap();
        }

        @Override
        public Map<String, String> getExtMap() {
            return this.internalGetExt().getMap();
        }

        @Override
        public String getExtOrDefault(final String key, final String defaultValue) {
            Objects.requireNonNull(key, "map key");
            final Map<String, String> map = this.internalGetExt().getMap();
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        @Override
        public String getExtOrThrow(final String key) {
            Objects.requireNonNull(key, "map key");
            final Map<String, String> map = this.internalGetExt().getMap();
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        @Override
        public final boolean isInitialized() {
            final byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(final CodedOutputStream output) throws IOException {
            if (this.type_ != 0) {
                output.writeInt32(1, this.type_);
            }
            if (!GeneratedMessageV3.isStringEmpty(this.payload_)) {
                GeneratedMessageV3.writeString(output, 2, this.payload_);
            }
            GeneratedMessageV3.serializeStringMapTo(output, this.internalGetExt(), ExtDefaultEntryHolder.defaultEntry, 3);
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (this.type_ != 0) {
                size += CodedOutputStream.computeInt32Size(1, this.type_);
            }
            if (!GeneratedMessageV3.isStringEmpty(this.payload_)) {
                size += GeneratedMessageV3.computeStringSize(2, this.payload_);
            }
            for (final Map.Entry<String, String> entry : this.internalGetExt().getMap().entrySet()) {
                final MapEntry<String, String> ext__ = ExtDefaultEntryHolder.defaultEntry;
                size += CodedOutputStream.computeMessageSize(3, ext__.newBuilderForType().setKey(entry.getKey()).setValue(entry.getValue()).build());
            }
            size += this.unknownFields.getSerializedSize();
            return this.memoizedSize = size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Content)) {
                return super.equals(obj);
            }
            final Content other = (Content)obj;
            return this.getType() == other.getType() && this.getPayload().equals(other.getPayload()) && this.internalGetExt().equals(other.internalGetExt()) && this.unknownFields.equals(other.unknownFields);
        }

        @Override
        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            }
            int hash = 41;
            hash = 19 * hash + getDescriptor().hashCode();
            hash = 37 * hash + 1;
            hash = 53 * hash + this.getType();
            hash = 37 * hash + 2;
            hash = 53 * hash + this.getPayload().hashCode();
            if (!this.internalGetExt().getMap().isEmpty()) {
                hash = 37 * hash + 3;
                hash = 53 * hash + this.internalGetExt().hashCode();
            }
            hash = 29 * hash + this.unknownFields.hashCode();
            return this.memoizedHashCode = hash;
        }

        public static Content parseFrom(final ByteBuffer data) throws InvalidProtocolBufferException {
            return Content.PARSER.parseFrom(data);
        }

        public static Content parseFrom(final ByteBuffer data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return Content.PARSER.parseFrom(data, extensionRegistry);
        }

        public static Content parseFrom(final ByteString data) throws InvalidProtocolBufferException {
            return Content.PARSER.parseFrom(data);
        }

        public static Content parseFrom(final ByteString data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return Content.PARSER.parseFrom(data, extensionRegistry);
        }

        public static Content parseFrom(final byte[] data) throws InvalidProtocolBufferException {
            return Content.PARSER.parseFrom(data);
        }

        public static Content parseFrom(final byte[] data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return Content.PARSER.parseFrom(data, extensionRegistry);
        }

        public static Content parseFrom(final InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(Content.PARSER, input);
        }

        public static Content parseFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(Content.PARSER, input, extensionRegistry);
        }

        public static Content parseDelimitedFrom(final InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(Content.PARSER, input);
        }

        public static Content parseDelimitedFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(Content.PARSER, input, extensionRegistry);
        }

        public static Content parseFrom(final CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(Content.PARSER, input);
        }

        public static Content parseFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(Content.PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return Content.DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(final Content prototype) {
            return Content.DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return (this == Content.DEFAULT_INSTANCE) ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(final BuilderParent parent) {
            final Builder builder = new Builder(parent);
            return builder;
        }

        public static Content getDefaultInstance() {
            return Content.DEFAULT_INSTANCE;
        }

        public static Parser<Content> parser() {
            return Content.PARSER;
        }

        @Override
        public Parser<Content> getParserForType() {
            return Content.PARSER;
        }

        @Override
        public Content getDefaultInstanceForType() {
            return Content.DEFAULT_INSTANCE;
        }

        static {
            DEFAULT_INSTANCE = new Content();
            PARSER = new AbstractParser<Content>() {
                @Override
                public Content parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new Content(input, extensionRegistry);
                }
            };
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements ContentOrBuilder {
            private int bitField0_;
            private int type_;
            private Object payload_;
            private MapField<String, String> ext_;

            public static final Descriptors.Descriptor getDescriptor() {
                return MsgProto.internal_static_message_Content_descriptor;
            }

            @Override
            protected MapField internalGetMapField(final int number) {
                switch (number) {
                    case 3: {
                        return this.internalGetExt();
                    }
                    default: {
                        throw new RuntimeException("Invalid map field number: " + number);
                    }
                }
            }

            @Override
            protected MapField internalGetMutableMapField(final int number) {
                switch (number) {
                    case 3: {
                        return this.internalGetMutableExt();
                    }
                    default: {
                        throw new RuntimeException("Invalid map field number: " + number);
                    }
                }
            }

            @Override
            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return MsgProto.internal_static_message_Content_fieldAccessorTable.ensureFieldAccessorsInitialized(Content.class, Builder.class);
            }

            private Builder() {
                this.payload_ = "";
                this.maybeForceBuilderInitialization();
            }

            private Builder(final BuilderParent parent) {
                super(parent);
                this.payload_ = "";
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (Content.alwaysUseFieldBuilders) {}
            }

            @Override
            public Builder clear() {
                super.clear();
                this.type_ = 0;
                this.payload_ = "";
                this.internalGetMutableExt().clear();
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return MsgProto.internal_static_message_Content_descriptor;
            }

            @Override
            public Content getDefaultInstanceForType() {
                return Content.getDefaultInstance();
            }

            @Override
            public Content build() {
                final Content result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public Content buildPartial() {
                final Content result = new Content(this);
                result.type_ = this.type_;
                result.payload_ = this.payload_;
                result.ext_ = this.internalGetExt();
                result.ext_.makeImmutable();
                this.onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public Builder setField(final Descriptors.FieldDescriptor field, final Object value) {
                return super.setField(field, value);
            }

            @Override
            public Builder clearField(final Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public Builder clearOneof(final Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(final Descriptors.FieldDescriptor field, final int index, final Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(final Descriptors.FieldDescriptor field, final Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public Builder mergeFrom(final Message other) {
                if (other instanceof Content) {
                    return this.mergeFrom((Content)other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(final Content other) {
                if (other == Content.getDefaultInstance()) {
                    return this;
                }
                if (other.getType() != 0) {
                    this.setType(other.getType());
                }
                if (!other.getPayload().isEmpty()) {
                    this.payload_ = other.payload_;
                    this.onChanged();
                }
                this.internalGetMutableExt().mergeFrom(other.internalGetExt());
                this.mergeUnknownFields(other.unknownFields);
                this.onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
                Content parsedMessage = null;
                try {
                    parsedMessage = Content.PARSER.parsePartialFrom(input, extensionRegistry);
                }
                catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Content)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                }
                finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public int getType() {
                return this.type_;
            }

            public Builder setType(final int value) {
                this.type_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearType() {
                this.type_ = 0;
                this.onChanged();
                return this;
            }

            @Override
            public String getPayload() {
                final Object ref = this.payload_;
                if (!(ref instanceof String)) {
                    final ByteString bs = (ByteString)ref;
                    final String s = bs.toStringUtf8();
                    this.payload_ = s;
                    return s;
                }
                return (String)ref;
            }

            @Override
            public ByteString getPayloadBytes() {
                final Object ref = this.payload_;
                if (ref instanceof String) {
                    final ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.payload_ = b;
                    return b;
                }
                return (ByteString)ref;
            }

            public Builder setPayload(final String value) {
                Objects.requireNonNull(value);
                this.payload_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearPayload() {
                this.payload_ = Content.getDefaultInstance().getPayload();
                this.onChanged();
                return this;
            }

            public Builder setPayloadBytes(final ByteString value) {
                Objects.requireNonNull(value);
                checkByteStringIsUtf8(value);
                this.payload_ = value;
                this.onChanged();
                return this;
            }

            private MapField<String, String> internalGetExt() {
                return (this.ext_ == null) ? MapField.emptyMapField(ExtDefaultEntryHolder.defaultEntry) : this.ext_;
            }

            private MapField<String, String> internalGetMutableExt() {
                this.onChanged();
                if (this.ext_ == null) {
                    this.ext_ = MapField.newMapField(ExtDefaultEntryHolder.defaultEntry);
                }
                if (!this.ext_.isMutable()) {
                    this.ext_ = this.ext_.copy();
                }
                return this.ext_;
            }

            @Override
            public int getExtCount() {
                return this.internalGetExt().getMap().size();
            }

            @Override
            public boolean containsExt(final String key) {
                Objects.requireNonNull(key, "map key");
                return this.internalGetExt().getMap().containsKey(key);
            }

            @Override
            @Deprecated
            public Map<String, String> getExt() {
                return this.getExtMap();
            }

            @Override
            public Map<String, String> getExtMap() {
                return this.internalGetExt().getMap();
            }

            @Override
            public String getExtOrDefault(final String key, final String defaultValue) {
                Objects.requireNonNull(key, "map key");
                final Map<String, String> map = this.internalGetExt().getMap();
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }

            @Override
            public String getExtOrThrow(final String key) {
                Objects.requireNonNull(key, "map key");
                final Map<String, String> map = this.internalGetExt().getMap();
                if (!map.containsKey(key)) {
                    throw new IllegalArgumentException();
                }
                return map.get(key);
            }

            public Builder clearExt() {
                this.internalGetMutableExt().getMutableMap().clear();
                return this;
            }

            public Builder removeExt(final String key) {
                Objects.requireNonNull(key, "map key");
                this.internalGetMutableExt().getMutableMap().remove(key);
                return this;
            }

            @Deprecated
            public Map<String, String> getMutableExt() {
                return this.internalGetMutableExt().getMutableMap();
            }

            public Builder putExt(final String key, final String value) {
                Objects.requireNonNull(key, "map key");
                Objects.requireNonNull(value, "map value");
                this.internalGetMutableExt().getMutableMap().put(key, value);
                return this;
            }

            public Builder putAllExt(final Map<String, String> values) {
                this.internalGetMutableExt().getMutableMap().putAll(values);
                return this;
            }

            @Override
            public final Builder setUnknownFields(final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }

        private static final class ExtDefaultEntryHolder {
            static final MapEntry<String, String> defaultEntry;

            static {
                defaultEntry = MapEntry.newDefaultInstance(MsgProto.internal_static_message_Content_ExtEntry_descriptor, WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");
            }
        }
    }

    public interface ContentOrBuilder extends MessageOrBuilder {
        int getType();

        String getPayload();

        ByteString getPayloadBytes();

        int getExtCount();

        boolean containsExt(final String p0);

        @Deprecated
        Map<String, String> getExt();

        Map<String, String> getExtMap();

        String getExtOrDefault(final String p0, final String p1);

        String getExtOrThrow(final String p0);
    }
}
