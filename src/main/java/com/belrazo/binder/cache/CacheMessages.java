package com.belrazo.binder.cache;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.IOException;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lite protobuf message classes for the cache session protocol. Field numbers step by 10, so each
 * wire tag is fieldNumber * 8 + wireType. For example, field 10 as a varint gives tag 80.
 */
public final class CacheMessages {
    public static enum DataType
            implements Internal.EnumLite {
        /**
         * <code>DS_DATA_KEEPALIVE = 5;</code>
         */
        DS_DATA_KEEPALIVE(0, 5),
        /**
         * <code>DS_DATA_START = 10;</code>
         */
        DS_DATA_START(1, 10),
        /**
         * <code>DS_DATA_STOP = 20;</code>
         */
        DS_DATA_STOP(2, 20),
        /**
         * <code>DS_DATA_JOIN = 30;</code>
         */
        DS_DATA_JOIN(3, 30),
        /**
         * <code>DS_DATA_LEAVE = 40;</code>
         */
        DS_DATA_LEAVE(4, 40),
        /**
         * <code>DS_DATA_CREATE_CACHES = 50;</code>
         */
        DS_DATA_CREATE_CACHES(5, 50),
        /**
         * <code>DS_DATA_CREATE_BLOCKS = 60;</code>
         */
        DS_DATA_CREATE_BLOCKS(6, 60),
        /**
         * <code>DS_DATA_CREATE_SHARINGINFO = 70;</code>
         */
        DS_DATA_CREATE_SHARINGINFO(7, 70),
        /**
         * <code>DS_DATA_CREATE_MOUSEINFO = 80;</code>
         */
        DS_DATA_CREATE_MOUSEINFO(8, 80),
        /**
         * <code>DS_DATA_GET_KEYFRAME = 90;</code>
         */
        DS_DATA_GET_KEYFRAME(9, 90),
        /**
         * <code>DS_DATA_GET_CACHES = 100;</code>
         */
        DS_DATA_GET_CACHES(10, 100),
        /**
         * <code>DS_DATA_COMMAND = 110;</code>
         */
        DS_DATA_COMMAND(11, 110);


        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * Maps a wire number to its constant. Numbers not listed return null, and the parsers
         * treat null as "drop the field".
         */
        public static DataType forNumber(int value) {
            switch (value) {
                case 5:
                    return DS_DATA_KEEPALIVE;
                case 10:
                    return DS_DATA_START;
                case 20:
                    return DS_DATA_STOP;
                case 30:
                    return DS_DATA_JOIN;
                case 40:
                    return DS_DATA_LEAVE;
                case 50:
                    return DS_DATA_CREATE_CACHES;
                case 60:
                    return DS_DATA_CREATE_BLOCKS;
                case 70:
                    return DS_DATA_CREATE_SHARINGINFO;
                case 80:
                    return DS_DATA_CREATE_MOUSEINFO;
                case 90:
                    return DS_DATA_GET_KEYFRAME;
                case 100:
                    return DS_DATA_GET_CACHES;
                case 110:
                    return DS_DATA_COMMAND;
                default:
                    return null;
            }
        }

        private static Internal.EnumLiteMap<DataType>
                valueMap = new Internal.EnumLiteMap<DataType>() {
            @Override
            public DataType findValueByNumber(int number) {
                return DataType.forNumber(number);
            }
        };

        private final int value;

        /**
         * The index argument is ignored. Only the wire value is kept and written.
         */
        private DataType(int index, int value) {
            this.value = value;
        }

    }

    public static enum ResultCode
            implements Internal.EnumLite {
        /**
         * <code>DS_CODE_SUCCESS = 0;</code>
         */
        DS_CODE_SUCCESS(0, 0),
        /**
         * <code>DS_CODE_ERROR = 10;</code>
         */
        DS_CODE_ERROR(1, 10),
        /**
         * <code>DS_CODE_INVALID_TOKEN = 20;</code>
         */
        DS_CODE_INVALID_TOKEN(2, 20),
        /**
         * <code>DS_CODE_INVALID_DSID = 30;</code>
         */
        DS_CODE_INVALID_DSID(3, 30),
        /**
         * <code>DS_CODE_DSID_ALREADY_START = 40;</code>
         */
        DS_CODE_DSID_ALREADY_START(4, 40),
        /**
         * <code>DS_CODE_DSID_NOT_JOIN = 50;</code>
         */
        DS_CODE_DSID_NOT_JOIN(5, 50),
        /**
         * <code>DS_CODE_INVALID_DST = 60;</code>
         */
        DS_CODE_INVALID_DST(6, 60);


        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * An unlisted number returns null, for example 15 or 70.
         */
        public static ResultCode forNumber(int value) {
            switch (value) {
                case 0:
                    return DS_CODE_SUCCESS;
                case 10:
                    return DS_CODE_ERROR;
                case 20:
                    return DS_CODE_INVALID_TOKEN;
                case 30:
                    return DS_CODE_INVALID_DSID;
                case 40:
                    return DS_CODE_DSID_ALREADY_START;
                case 50:
                    return DS_CODE_DSID_NOT_JOIN;
                case 60:
                    return DS_CODE_INVALID_DST;
                default:
                    return null;
            }
        }

        private static Internal.EnumLiteMap<ResultCode>
                valueMap = new Internal.EnumLiteMap<ResultCode>() {
            @Override
            public ResultCode findValueByNumber(int number) {
                return ResultCode.forNumber(number);
            }
        };

        private final int value;

        private ResultCode(int index, int value) {
            this.value = value;
        }

    }

    public static enum CacheType
            implements Internal.EnumLite {
        /**
         * <code>DS_CACHE_JPEG = 10;</code>
         */
        DS_CACHE_JPEG(0, 10),
        /**
         * <code>DS_CACHE_GIF = 20;</code>
         */
        DS_CACHE_GIF(1, 20),
        /**
         * <code>DS_CACHE_PNG = 30;</code>
         */
        DS_CACHE_PNG(2, 30),
        /**
         * <code>DS_CACHE_DATA = 200;</code>
         */
        DS_CACHE_DATA(3, 200);


        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * Wire numbers are 10, 20, 30 and 200. Any other number returns null.
         */
        public static CacheType forNumber(int value) {
            switch (value) {
                case 10:
                    return DS_CACHE_JPEG;
                case 20:
                    return DS_CACHE_GIF;
                case 30:
                    return DS_CACHE_PNG;
                case 200:
                    return DS_CACHE_DATA;
                default:
                    return null;
            }
        }

        private static Internal.EnumLiteMap<CacheType>
                valueMap = new Internal.EnumLiteMap<CacheType>() {
            @Override
            public CacheType findValueByNumber(int number) {
                return CacheType.forNumber(number);
            }
        };

        private final int value;

        private CacheType(int index, int value) {
            this.value = value;
        }

    }

    public interface CacheLimitsOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * Limits message with four optional uint64 counters. Each has a presence bit in bitField0_,
     * from 0x01 to 0x08.
     */
    public static final class CacheLimits extends
            GeneratedMessageLite implements
            CacheLimitsOrBuilder {
        // Use CacheLimits.newBuilder() to construct.
        private CacheLimits(GeneratedMessageLite.Builder builder) {
            super(builder);

        }

        private CacheLimits(boolean noInit) {
        }

        private static final CacheLimits defaultInstance;

        public static CacheLimits getDefaultInstance() {
            return defaultInstance;
        }

        public CacheLimits defaultInstance() {
            return defaultInstance;
        }

        static {
            // The shared default instance is built with the no-parse constructor, and all defaults
            // are set here. Merge code compares against it by identity.
            defaultInstance = new CacheLimits(true);
            defaultInstance.initFields();
        }

        @Override
        public MessageLite getDefaultInstanceForType() {
            return defaultInstance();
        }

        private int bitField0_;
        // optional uint64 maxBytes = 10;
        private long maxBytes_;

        /**
         * <code>optional uint64 maxBytes = 10;</code>
         */
        public boolean hasMaxBytes() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>optional uint64 maxBytes = 10;</code>
         */
        public long getMaxBytes() {
            return maxBytes_;
        }

        // optional uint64 maxFiles = 20;
        private long maxFiles_;

        /**
         * <code>optional uint64 maxFiles = 20;</code>
         */
        public boolean hasMaxFiles() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * <code>optional uint64 maxFiles = 20;</code>
         */
        public long getMaxFiles() {
            return maxFiles_;
        }

        // optional uint64 maxPages = 30;
        private long maxPages_;

        /**
         * <code>optional uint64 maxPages = 30;</code>
         */
        public boolean hasMaxPages() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * <code>optional uint64 maxPages = 30;</code>
         */
        public long getMaxPages() {
            return maxPages_;
        }

        // optional uint64 maxBlocks = 40;
        private long maxBlocks_;

        /**
         * <code>optional uint64 maxBlocks = 40;</code>
         */
        public boolean hasMaxBlocks() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        /**
         * <code>optional uint64 maxBlocks = 40;</code>
         */
        public long getMaxBlocks() {
            return maxBlocks_;
        }

        private void initFields() {
            maxBytes_ = 0L;
            maxFiles_ = 0L;
            maxPages_ = 0L;
            maxBlocks_ = 0L;
        }

        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1)
                return isInitialized == 1;

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            // This fills memoizedSerializedSize before writing.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt64(10, maxBytes_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt64(20, maxFiles_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeUInt64(30, maxPages_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeUInt64(40, maxBlocks_);
            }


        }

        private int memoizedSerializedSize = -1;
        /**
         * The size is cached after the first call, with -1 meaning not computed. An empty
         * CacheLimits has size 0.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt64Size(10, maxBytes_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeUInt64Size(20, maxFiles_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeUInt64Size(30, maxPages_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeUInt64Size(40, maxBlocks_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static com.google.protobuf.Parser<CacheLimits> PARSER =
                new AbstractParser<CacheLimits>() {
                    @Override
                    public CacheLimits parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new CacheLimits(input, extensionRegistry);
                    }
                };

        @Override
        public com.google.protobuf.Parser<CacheLimits>
        getParserForType() {
            return PARSER;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        private CacheLimits(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        // Tag 0 means the end of input, or the end of the enclosing
                        // length-delimited record.
                        case 0:
                            done = true;
                            break;
                        default: {
                            // An unknown tag is skipped. parseUnknownField returns false on an
                            // end-group tag, which also ends this message.
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 80 is field 10 (maxBytes) as a varint. Tags 160, 240 and 320 are
                        // fields 20, 30 and 40.
                        case 80: {
                            bitField0_ |= 0x00000001;
                            maxBytes_ = input.readUInt64();
                            break;
                        }
                        case 160: {
                            bitField0_ |= 0x00000002;
                            maxFiles_ = input.readUInt64();
                            break;
                        }
                        case 240: {
                            bitField0_ |= 0x00000004;
                            maxPages_ = input.readUInt64();
                            break;
                        }
                        case 320: {
                            bitField0_ |= 0x00000008;
                            maxBlocks_ = input.readUInt64();
                            break;
                        }
                    }
                }
            }
            catch (InvalidProtocolBufferException e) {
                // The partly filled message is attached so that a caller can still merge whatever
                // was read before the error.
                throw e.setUnfinishedMessage(this);
            }
            catch (IOException e) {
                // A plain IOException is rethrown as a protobuf parse error, with the partial
                // message attached.
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            }
            finally {
                makeExtensionsImmutable();
            }
        }

        @Override
        public MessageLite.Builder newBuilderForType() {
            return newBuilderInstance();
        }

        @Override
        public MessageLite.Builder toBuilder() {
            return toBuilderInstance();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderInstance() {
            return newBuilder();
        }

        public static Builder newBuilderFrom(CacheLimits prototype) {
            return newBuilder().mergeFromLimits(prototype);
        }

        public Builder toBuilderInstance() {
            return newBuilderFrom(this);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder implements CacheLimitsOrBuilder {
            private Builder() {
                initFields();
            }

            private static Builder create() {
                return new Builder();
            }

            @Override
            public Builder clear() {
                super.clear();
                maxBytes_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000001);
                maxFiles_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000002);
                maxPages_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000004);
                maxBlocks_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000008);
                return this;
            }

            @Override
            public Builder clone() {
                // Cloning goes through an unchecked build and a merge, so the clone holds only the
                // fields marked present.
                return create().mergeFromLimits(buildUnchecked());
            }

            @Override
            public CacheLimits getDefaultInstanceForType() {
                return CacheLimits.getDefaultInstance();
            }

            @Override
            public MessageLite build() {
                return buildChecked();
            }

            public CacheLimits buildChecked() {
                CacheLimits result = buildUnchecked();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public MessageLite buildPartial() {
                return buildUnchecked();
            }

            /**
             * Presence bits are copied bit for bit, and values are copied even when unset; their
             * unset value is the default 0.
             */
            public CacheLimits buildUnchecked() {
                CacheLimits result = new CacheLimits(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.maxBytes_ = maxBytes_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.maxFiles_ = maxFiles_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.maxPages_ = maxPages_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.maxBlocks_ = maxBlocks_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            @Override
            public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
                return mergeFromLimits((CacheLimits) other);
            }

            /**
             * Only present fields are copied. A present field set to 0 still overwrites, because
             * presence, not value, decides.
             */
            public Builder mergeFromLimits(CacheLimits other) {
                if (other == CacheLimits.getDefaultInstance()) return this;
                if (other.hasMaxBytes()) {
                    setMaxBytes(other.getMaxBytes());
                }
                if (other.hasMaxFiles()) {
                    setMaxFiles(other.getMaxFiles());
                }
                if (other.hasMaxPages()) {
                    setMaxPages(other.getMaxPages());
                }
                if (other.hasMaxBlocks()) {
                    setMaxBlocks(other.getMaxBlocks());
                }
                return this;
            }



            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // On a parse error, the partial message is merged into this builder before the
                // exception propagates.
                CacheLimits parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (CacheLimits) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFromLimits(parsedMessage);
                    }
                }
                return this;
            }
            private int bitField0_;

            // optional uint64 maxBytes = 10;
            private long maxBytes_;

            /**
             * <code>optional uint64 maxBytes = 10;</code>
             */
            public Builder setMaxBytes(long value) {
                bitField0_ |= 0x00000001;
                maxBytes_ = value;

                return this;
            }

            // optional uint64 maxFiles = 20;
            private long maxFiles_;

            /**
             * <code>optional uint64 maxFiles = 20;</code>
             */
            public Builder setMaxFiles(long value) {
                bitField0_ |= 0x00000002;
                maxFiles_ = value;

                return this;
            }

            // optional uint64 maxPages = 30;
            private long maxPages_;

            /**
             * <code>optional uint64 maxPages = 30;</code>
             */
            public Builder setMaxPages(long value) {
                bitField0_ |= 0x00000004;
                maxPages_ = value;

                return this;
            }

            // optional uint64 maxBlocks = 40;
            private long maxBlocks_;

            /**
             * <code>optional uint64 maxBlocks = 40;</code>
             */
            public Builder setMaxBlocks(long value) {
                bitField0_ |= 0x00000008;
                maxBlocks_ = value;

                return this;
            }

            private void initFields() {
            }

            @Override
            public final boolean isInitialized() {

                return true;
            }
        }
    }

    public interface CacheItemOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * One cache entry. key and checksum are held as String or ByteString and converted lazily, one
     * way at a time.
     */
    public static final class CacheItem extends
            GeneratedMessageLite implements
            CacheItemOrBuilder {
        // Use CacheItem.newBuilder() to construct.
        private CacheItem(GeneratedMessageLite.Builder builder) {
            super(builder);

        }

        private CacheItem(boolean noInit) {
        }

        private static final CacheItem defaultInstance;

        public static CacheItem getDefaultInstance() {
            return defaultInstance;
        }

        public CacheItem defaultInstance() {
            return defaultInstance;
        }

        static {
            defaultInstance = new CacheItem(true);
            defaultInstance.initFields();
        }

        @Override
        public MessageLite getDefaultInstanceForType() {
            return defaultInstance();
        }

        private int bitField0_;
        // optional uint64 size = 10;
        private long size_;

        /**
         * <code>optional uint64 size = 10;</code>
         */
        public boolean hasSize() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>optional uint64 size = 10;</code>
         */
        public long getSize() {
            return size_;
        }

        // optional string key = 20;
        private Object key_;

        /**
         * <code>optional string key = 20;</code>
         */
        public boolean hasKey() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * <code>optional string key = 20;</code>
         */
        public ByteString getKeyBytes() {
            // Caches the UTF-8 encoding in place of the String so that later writes reuse it.
            Object ref = key_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                key_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // optional string checksum = 30;
        private Object checksum_;

        /**
         * <code>optional string checksum = 30;</code>
         */
        public boolean hasChecksum() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * <code>optional string checksum = 30;</code>
         */
        public ByteString getChecksumBytes() {
            Object ref = checksum_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                checksum_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // optional uint64 timestamp = 40;
        private long timestamp_;

        /**
         * <code>optional uint64 timestamp = 40;</code>
         */
        public boolean hasTimestamp() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        /**
         * <code>optional uint64 timestamp = 40;</code>
         */
        public long getTimestamp() {
            return timestamp_;
        }

        // optional CacheLimits limits = 50;
        private CacheLimits limits_;

        /**
         * <code>optional CacheLimits limits = 50;</code>
         */
        public boolean hasLimits() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        /**
         * <code>optional CacheLimits limits = 50;</code>
         */
        public CacheLimits getLimits() {
            return limits_;
        }

        private void initFields() {
            size_ = 0L;
            key_ = "";
            checksum_ = "";
            timestamp_ = 0L;
            limits_ = CacheLimits.getDefaultInstance();
        }

        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1)
                return isInitialized == 1;

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt64(10, size_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(20, getKeyBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(30, getChecksumBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeUInt64(40, timestamp_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeMessage(50, limits_);
            }


        }

        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt64Size(10, size_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeBytesSize(20, getKeyBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeBytesSize(30, getChecksumBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeUInt64Size(40, timestamp_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeMessageSize(50, limits_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static com.google.protobuf.Parser<CacheItem> PARSER =
                new AbstractParser<CacheItem>() {
                    @Override
                    public CacheItem parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new CacheItem(input, extensionRegistry);
                    }
                };

        @Override
        public com.google.protobuf.Parser<CacheItem>
        getParserForType() {
            return PARSER;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        private CacheItem(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 80: {
                            bitField0_ |= 0x00000001;
                            size_ = input.readUInt64();
                            break;
                        }
                        // Tag 162 is field 20 (key). It is stored as raw bytes, and no decoding to
                        // String is ever done here.
                        case 162: {
                            bitField0_ |= 0x00000002;
                            key_ = input.readBytes();
                            break;
                        }
                        case 242: {
                            bitField0_ |= 0x00000004;
                            checksum_ = input.readBytes();
                            break;
                        }
                        case 320: {
                            bitField0_ |= 0x00000008;
                            timestamp_ = input.readUInt64();
                            break;
                        }
                        // Tag 402 is field 50, length-delimited. A second limits record is merged
                        // into the first.
                        case 402: {
                            CacheLimits.Builder subBuilder = null;
                            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                                subBuilder = limits_.toBuilderInstance();
                            }
                            limits_ = input.readMessage(CacheLimits.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFromLimits(limits_);
                                limits_ = subBuilder.buildUnchecked();
                            }
                            bitField0_ |= 0x00000010;
                            break;
                        }
                    }
                }
            }
            catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            }
            catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            }
            finally {
                makeExtensionsImmutable();
            }
        }

        @Override
        public MessageLite.Builder newBuilderForType() {
            return newBuilderInstance();
        }

        @Override
        public MessageLite.Builder toBuilder() {
            return toBuilderInstance();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderInstance() {
            return newBuilder();
        }

        public static Builder newBuilderFrom(CacheItem prototype) {
            return newBuilder().mergeFromItem(prototype);
        }

        public Builder toBuilderInstance() {
            return newBuilderFrom(this);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder implements CacheItemOrBuilder {
            private Builder() {
                initFields();
            }

            private static Builder create() {
                return new Builder();
            }

            @Override
            public Builder clear() {
                super.clear();
                size_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000001);
                key_ = "";
                bitField0_ = (bitField0_ & ~0x00000002);
                checksum_ = "";
                bitField0_ = (bitField0_ & ~0x00000004);
                timestamp_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000008);
                limits_ = CacheLimits.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x00000010);
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFromItem(buildUnchecked());
            }

            @Override
            public CacheItem getDefaultInstanceForType() {
                return CacheItem.getDefaultInstance();
            }

            @Override
            public MessageLite build() {
                return buildChecked();
            }

            public CacheItem buildChecked() {
                CacheItem result = buildUnchecked();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public MessageLite buildPartial() {
                return buildUnchecked();
            }

            public CacheItem buildUnchecked() {
                CacheItem result = new CacheItem(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.size_ = size_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.key_ = key_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.checksum_ = checksum_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.timestamp_ = timestamp_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.limits_ = limits_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            @Override
            public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
                return mergeFromItem((CacheItem) other);
            }

            /**
             * The key and checksum are copied as raw objects, and their presence bits are set
             * directly because this builder has no setter for them.
             */
            public Builder mergeFromItem(CacheItem other) {
                if (other == CacheItem.getDefaultInstance()) return this;
                if (other.hasSize()) {
                    setSize(other.getSize());
                }
                if (other.hasKey()) {
                    bitField0_ |= 0x00000002;
                    key_ = other.key_;

                }
                if (other.hasChecksum()) {
                    bitField0_ |= 0x00000004;
                    checksum_ = other.checksum_;

                }
                if (other.hasTimestamp()) {
                    setTimestamp(other.getTimestamp());
                }
                if (other.hasLimits()) {
                    mergeLimits(other.getLimits());
                }
                return this;
            }



            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                CacheItem parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (CacheItem) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFromItem(parsedMessage);
                    }
                }
                return this;
            }
            private int bitField0_;

            // optional uint64 size = 10;
            private long size_;

            /**
             * <code>optional uint64 size = 10;</code>
             */
            public Builder setSize(long value) {
                bitField0_ |= 0x00000001;
                size_ = value;

                return this;
            }

            // optional string key = 20;
            private Object key_ = "";

            // optional string checksum = 30;
            private Object checksum_ = "";

            // optional uint64 timestamp = 40;
            private long timestamp_;

            /**
             * <code>optional uint64 timestamp = 40;</code>
             */
            public Builder setTimestamp(long value) {
                bitField0_ |= 0x00000008;
                timestamp_ = value;

                return this;
            }

            // optional CacheLimits limits = 50;
            private CacheLimits limits_ = CacheLimits.getDefaultInstance();

            /**
             * <code>optional CacheLimits limits = 50;</code>
             */
            public Builder mergeLimits(CacheLimits value) {
                // The limits are merged field by field only when non-default limits are already
                // held. Otherwise the incoming value is stored as is.
                if (((bitField0_ & 0x00000010) == 0x00000010) &&
                        limits_ != CacheLimits.getDefaultInstance()) {
                    limits_ =
                            CacheLimits.newBuilderFrom(limits_).mergeFromLimits(value).
                                    buildUnchecked();
                } else {
                    limits_ = value;

                }
                bitField0_ |= 0x00000010;
                return this;
            }

            private void initFields() {
            }

            @Override
            public final boolean isInitialized() {

                return true;
            }
        }
    }

    public interface SpanOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * A pair of signed 64-bit bounds. No ordering between start and end is enforced.
     */
    public static final class Span extends
            GeneratedMessageLite implements
            SpanOrBuilder {
        // Use Span.newBuilder() to construct.
        private Span(GeneratedMessageLite.Builder builder) {
            super(builder);

        }

        private Span(boolean noInit) {
        }

        private static final Span defaultInstance;

        public static Span getDefaultInstance() {
            return defaultInstance;
        }

        public Span defaultInstance() {
            return defaultInstance;
        }

        static {
            defaultInstance = new Span(true);
            defaultInstance.initFields();
        }

        @Override
        public MessageLite getDefaultInstanceForType() {
            return defaultInstance();
        }

        private int bitField0_;
        // optional int64 start = 10;
        private long start_;

        /**
         * <code>optional int64 start = 10;</code>
         */
        public boolean hasStart() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>optional int64 start = 10;</code>
         */
        public long getStart() {
            return start_;
        }

        // optional int64 end = 20;
        private long end_;

        /**
         * <code>optional int64 end = 20;</code>
         */
        public boolean hasEnd() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * <code>optional int64 end = 20;</code>
         */
        public long getEnd() {
            return end_;
        }

        private void initFields() {
            start_ = 0L;
            end_ = 0L;
        }

        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1)
                return isInitialized == 1;

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt64(10, start_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt64(20, end_);
            }


        }

        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeInt64Size(10, start_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeInt64Size(20, end_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static com.google.protobuf.Parser<Span> PARSER =
                new AbstractParser<Span>() {
                    @Override
                    public Span parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new Span(input, extensionRegistry);
                    }
                };

        @Override
        public com.google.protobuf.Parser<Span>
        getParserForType() {
            return PARSER;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        private Span(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tags 80 and 160 are fields 10 and 20 as varints. They are read as signed
                        // int64, so a negative start or end survives.
                        case 80: {
                            bitField0_ |= 0x00000001;
                            start_ = input.readInt64();
                            break;
                        }
                        case 160: {
                            bitField0_ |= 0x00000002;
                            end_ = input.readInt64();
                            break;
                        }
                    }
                }
            }
            catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            }
            catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            }
            finally {
                makeExtensionsImmutable();
            }
        }

        @Override
        public MessageLite.Builder newBuilderForType() {
            return newBuilderInstance();
        }

        @Override
        public MessageLite.Builder toBuilder() {
            return toBuilderInstance();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderInstance() {
            return newBuilder();
        }

        public static Builder newBuilderFrom(Span prototype) {
            return newBuilder().mergeFromSpan(prototype);
        }

        public Builder toBuilderInstance() {
            return newBuilderFrom(this);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder implements SpanOrBuilder {
            private Builder() {
                initFields();
            }

            private static Builder create() {
                return new Builder();
            }

            @Override
            public Builder clear() {
                super.clear();
                start_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000001);
                end_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFromSpan(buildUnchecked());
            }

            @Override
            public Span getDefaultInstanceForType() {
                return Span.getDefaultInstance();
            }

            @Override
            public MessageLite build() {
                return buildChecked();
            }

            public Span buildChecked() {
                Span result = buildUnchecked();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public MessageLite buildPartial() {
                return buildUnchecked();
            }

            public Span buildUnchecked() {
                Span result = new Span(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.start_ = start_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.end_ = end_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            @Override
            public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
                return mergeFromSpan((Span) other);
            }

            /**
             * Only fields marked present in the other span overwrite this one.
             */
            public Builder mergeFromSpan(Span other) {
                if (other == Span.getDefaultInstance()) return this;
                if (other.hasStart()) {
                    setStart(other.getStart());
                }
                if (other.hasEnd()) {
                    setEnd(other.getEnd());
                }
                return this;
            }



            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                Span parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Span) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFromSpan(parsedMessage);
                    }
                }
                return this;
            }
            private int bitField0_;

            // optional int64 start = 10;
            private long start_;

            /**
             * <code>optional int64 start = 10;</code>
             */
            public Builder setStart(long value) {
                bitField0_ |= 0x00000001;
                start_ = value;

                return this;
            }

            // optional int64 end = 20;
            private long end_;

            /**
             * <code>optional int64 end = 20;</code>
             */
            public Builder setEnd(long value) {
                bitField0_ |= 0x00000002;
                end_ = value;

                return this;
            }

            private void initFields() {
            }

            @Override
            public final boolean isInitialized() {

                return true;
            }
        }
    }

    public interface BlockInfoOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * Describes one block by id, span, extent, sequence and count. Nested messages are merged, not
     * replaced, when they repeat.
     */
    public static final class BlockInfo extends
            GeneratedMessageLite implements
            BlockInfoOrBuilder {
        // Use BlockInfo.newBuilder() to construct.
        private BlockInfo(GeneratedMessageLite.Builder builder) {
            super(builder);

        }

        private BlockInfo(boolean noInit) {
        }

        private static final BlockInfo defaultInstance;

        public static BlockInfo getDefaultInstance() {
            return defaultInstance;
        }

        public BlockInfo defaultInstance() {
            return defaultInstance;
        }

        static {
            defaultInstance = new BlockInfo(true);
            defaultInstance.initFields();
        }

        @Override
        public MessageLite getDefaultInstanceForType() {
            return defaultInstance();
        }

        private int bitField0_;
        // optional uint64 id = 10;
        private long id_;

        /**
         * <code>optional uint64 id = 10;</code>
         */
        public boolean hasId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>optional uint64 id = 10;</code>
         */
        public long getId() {
            return id_;
        }

        // optional Span span = 20;
        private Span span_;

        /**
         * <code>optional Span span = 20;</code>
         */
        public boolean hasSpan() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * <code>optional Span span = 20;</code>
         */
        public Span getSpan() {
            return span_;
        }

        // optional Extent extent = 30;
        private Extent extent_;

        /**
         * <code>optional Extent extent = 30;</code>
         */
        public boolean hasExtent() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * <code>optional Extent extent = 30;</code>
         */
        public Extent getExtent() {
            return extent_;
        }

        // optional uint64 sequence = 40;
        private long sequence_;

        /**
         * <code>optional uint64 sequence = 40;</code>
         */
        public boolean hasSequence() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        /**
         * <code>optional uint64 sequence = 40;</code>
         */
        public long getSequence() {
            return sequence_;
        }

        // optional uint64 count = 50;
        private long count_;

        /**
         * <code>optional uint64 count = 50;</code>
         */
        public boolean hasCount() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        /**
         * <code>optional uint64 count = 50;</code>
         */
        public long getCount() {
            return count_;
        }

        private void initFields() {
            id_ = 0L;
            span_ = Span.getDefaultInstance();
            extent_ = Extent.getDefaultInstance();
            sequence_ = 0L;
            count_ = 0L;
        }

        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1)
                return isInitialized == 1;

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt64(10, id_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeMessage(20, span_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeMessage(30, extent_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeUInt64(40, sequence_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeUInt64(50, count_);
            }


        }

        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt64Size(10, id_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeMessageSize(20, span_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeMessageSize(30, extent_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeUInt64Size(40, sequence_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeUInt64Size(50, count_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static com.google.protobuf.Parser<BlockInfo> PARSER =
                new AbstractParser<BlockInfo>() {
                    @Override
                    public BlockInfo parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new BlockInfo(input, extensionRegistry);
                    }
                };

        @Override
        public com.google.protobuf.Parser<BlockInfo>
        getParserForType() {
            return PARSER;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        private BlockInfo(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 80: {
                            bitField0_ |= 0x00000001;
                            id_ = input.readUInt64();
                            break;
                        }
                        // Tag 162 is field 20, a nested Span. A repeated occurrence is merged into
                        // the earlier one.
                        case 162: {
                            Span.Builder subBuilder = null;
                            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                                subBuilder = span_.toBuilderInstance();
                            }
                            span_ = input.readMessage(Span.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFromSpan(span_);
                                span_ = subBuilder.buildUnchecked();
                            }
                            bitField0_ |= 0x00000002;
                            break;
                        }
                        // Tag 242 is field 30, a nested Extent, merged the same way.
                        case 242: {
                            Extent.Builder subBuilder = null;
                            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                                subBuilder = extent_.toBuilderInstance();
                            }
                            extent_ = input.readMessage(Extent.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFromExtent(extent_);
                                extent_ = subBuilder.buildUnchecked();
                            }
                            bitField0_ |= 0x00000004;
                            break;
                        }
                        case 320: {
                            bitField0_ |= 0x00000008;
                            sequence_ = input.readUInt64();
                            break;
                        }
                        // Tag 400 is field 50 as a varint: 50 * 8 = 400.
                        case 400: {
                            bitField0_ |= 0x00000010;
                            count_ = input.readUInt64();
                            break;
                        }
                    }
                }
            }
            catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            }
            catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            }
            finally {
                makeExtensionsImmutable();
            }
        }

        @Override
        public MessageLite.Builder newBuilderForType() {
            return newBuilderInstance();
        }

        @Override
        public MessageLite.Builder toBuilder() {
            return toBuilderInstance();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderInstance() {
            return newBuilder();
        }

        public static Builder newBuilderFrom(BlockInfo prototype) {
            return newBuilder().mergeFromBlockInfo(prototype);
        }

        public Builder toBuilderInstance() {
            return newBuilderFrom(this);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder implements BlockInfoOrBuilder {
            private Builder() {
                initFields();
            }

            private static Builder create() {
                return new Builder();
            }

            @Override
            public Builder clear() {
                super.clear();
                id_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000001);
                span_ = Span.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x00000002);
                extent_ = Extent.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x00000004);
                sequence_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000008);
                count_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000010);
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFromBlockInfo(buildUnchecked());
            }

            @Override
            public BlockInfo getDefaultInstanceForType() {
                return BlockInfo.getDefaultInstance();
            }

            @Override
            public MessageLite build() {
                return buildChecked();
            }

            public BlockInfo buildChecked() {
                BlockInfo result = buildUnchecked();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public MessageLite buildPartial() {
                return buildUnchecked();
            }

            public BlockInfo buildUnchecked() {
                BlockInfo result = new BlockInfo(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.id_ = id_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.span_ = span_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.extent_ = extent_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.sequence_ = sequence_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.count_ = count_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            @Override
            public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
                return mergeFromBlockInfo((BlockInfo) other);
            }

            public Builder mergeFromBlockInfo(BlockInfo other) {
                if (other == BlockInfo.getDefaultInstance()) return this;
                if (other.hasId()) {
                    setId(other.getId());
                }
                if (other.hasSpan()) {
                    mergeSpan(other.getSpan());
                }
                if (other.hasExtent()) {
                    mergeExtent(other.getExtent());
                }
                if (other.hasSequence()) {
                    setSequence(other.getSequence());
                }
                if (other.hasCount()) {
                    setCount(other.getCount());
                }
                return this;
            }



            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                BlockInfo parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (BlockInfo) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFromBlockInfo(parsedMessage);
                    }
                }
                return this;
            }
            private int bitField0_;

            // optional uint64 id = 10;
            private long id_;

            /**
             * <code>optional uint64 id = 10;</code>
             */
            public Builder setId(long value) {
                bitField0_ |= 0x00000001;
                id_ = value;

                return this;
            }

            // optional Span span = 20;
            private Span span_ = Span.getDefaultInstance();

            /**
             * <code>optional Span span = 20;</code>
             */
            public Builder mergeSpan(Span value) {
                // The span is merged field by field only when a non-default one is already held.
                // Otherwise the incoming Span is taken directly.
                if (((bitField0_ & 0x00000002) == 0x00000002) &&
                        span_ != Span.getDefaultInstance()) {
                    span_ =
                            Span.newBuilderFrom(span_).mergeFromSpan(value).
                                    buildUnchecked();
                } else {
                    span_ = value;

                }
                bitField0_ |= 0x00000002;
                return this;
            }

            // optional Extent extent = 30;
            private Extent extent_ = Extent.getDefaultInstance();

            /**
             * <code>optional Extent extent = 30;</code>
             */
            public Builder mergeExtent(Extent value) {
                // Merge-or-adopt for extent, with builder presence bit 0x04.
                if (((bitField0_ & 0x00000004) == 0x00000004) &&
                        extent_ != Extent.getDefaultInstance()) {
                    extent_ =
                            Extent.newBuilderFrom(extent_).mergeFromExtent(value).
                                    buildUnchecked();
                } else {
                    extent_ = value;

                }
                bitField0_ |= 0x00000004;
                return this;
            }

            // optional uint64 sequence = 40;
            private long sequence_;

            /**
             * <code>optional uint64 sequence = 40;</code>
             */
            public Builder setSequence(long value) {
                bitField0_ |= 0x00000008;
                sequence_ = value;

                return this;
            }

            // optional uint64 count = 50;
            private long count_;

            /**
             * <code>optional uint64 count = 50;</code>
             */
            public Builder setCount(long value) {
                bitField0_ |= 0x00000010;
                count_ = value;

                return this;
            }

            private void initFields() {
            }

            @Override
            public final boolean isInitialized() {

                return true;
            }
        }
    }

    public interface CacheDataOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * One cached data record with id, name, extent, sequence and count.
     */
    public static final class CacheData extends
            GeneratedMessageLite implements
            CacheDataOrBuilder {
        // Use CacheData.newBuilder() to construct.
        private CacheData(GeneratedMessageLite.Builder builder) {
            super(builder);

        }

        private CacheData(boolean noInit) {
        }

        private static final CacheData defaultInstance;

        public static CacheData getDefaultInstance() {
            return defaultInstance;
        }

        public CacheData defaultInstance() {
            return defaultInstance;
        }

        static {
            defaultInstance = new CacheData(true);
            defaultInstance.initFields();
        }

        @Override
        public MessageLite getDefaultInstanceForType() {
            return defaultInstance();
        }

        private int bitField0_;
        // optional uint64 id = 10;
        private long id_;

        /**
         * <code>optional uint64 id = 10;</code>
         */
        public boolean hasId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>optional uint64 id = 10;</code>
         */
        public long getId() {
            return id_;
        }

        // optional string name = 20;
        private Object name_;

        /**
         * <code>optional string name = 20;</code>
         */
        public boolean hasName() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * <code>optional string name = 20;</code>
         */
        public String getName() {
            // The decoded String is cached only when the bytes are valid UTF-8. Invalid bytes are
            // decoded again on every call, so getNameBytes() still returns the original bytes
            // unchanged.
            Object ref = name_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    name_ = s;
                }
                return s;
            }
        }

        /**
         * <code>optional string name = 20;</code>
         */
        public ByteString getNameBytes() {
            // This caches the UTF-8 encoding in place of the String. Both getName() and
            // getNameBytes() can swap the representation back and forth.
            Object ref = name_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                name_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // optional Extent extent = 30;
        private Extent extent_;

        /**
         * <code>optional Extent extent = 30;</code>
         */
        public boolean hasExtent() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * <code>optional Extent extent = 30;</code>
         */
        public Extent getExtent() {
            return extent_;
        }

        // optional uint64 sequence = 40;
        private long sequence_;

        /**
         * <code>optional uint64 sequence = 40;</code>
         */
        public boolean hasSequence() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        /**
         * <code>optional uint64 sequence = 40;</code>
         */
        public long getSequence() {
            return sequence_;
        }

        // optional uint64 count = 50;
        private long count_;

        /**
         * <code>optional uint64 count = 50;</code>
         */
        public boolean hasCount() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        /**
         * <code>optional uint64 count = 50;</code>
         */
        public long getCount() {
            return count_;
        }

        private void initFields() {
            id_ = 0L;
            name_ = "";
            extent_ = Extent.getDefaultInstance();
            sequence_ = 0L;
            count_ = 0L;
        }

        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1)
                return isInitialized == 1;

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt64(10, id_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(20, getNameBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeMessage(30, extent_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeUInt64(40, sequence_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeUInt64(50, count_);
            }


        }

        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt64Size(10, id_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeBytesSize(20, getNameBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeMessageSize(30, extent_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeUInt64Size(40, sequence_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeUInt64Size(50, count_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static com.google.protobuf.Parser<CacheData> PARSER =
                new AbstractParser<CacheData>() {
                    @Override
                    public CacheData parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new CacheData(input, extensionRegistry);
                    }
                };

        @Override
        public com.google.protobuf.Parser<CacheData>
        getParserForType() {
            return PARSER;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        private CacheData(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 80 is field 10 as a varint. Each tag case here follows fieldNumber *
                        // 8 + wireType.
                        case 80: {
                            bitField0_ |= 0x00000001;
                            id_ = input.readUInt64();
                            break;
                        }
                        // Tag 162 is field 20, length-delimited: 20 * 8 + 2 = 162.
                        case 162: {
                            bitField0_ |= 0x00000002;
                            name_ = input.readBytes();
                            break;
                        }
                        // Tag 242 is field 30, length-delimited. A second occurrence is merged
                        // into the first instead of replacing it.
                        case 242: {
                            Extent.Builder subBuilder = null;
                            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                                subBuilder = extent_.toBuilderInstance();
                            }
                            extent_ = input.readMessage(Extent.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFromExtent(extent_);
                                extent_ = subBuilder.buildUnchecked();
                            }
                            bitField0_ |= 0x00000004;
                            break;
                        }
                        case 320: {
                            bitField0_ |= 0x00000008;
                            sequence_ = input.readUInt64();
                            break;
                        }
                        case 400: {
                            bitField0_ |= 0x00000010;
                            count_ = input.readUInt64();
                            break;
                        }
                    }
                }
            }
            catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            }
            catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            }
            finally {
                makeExtensionsImmutable();
            }
        }

        @Override
        public MessageLite.Builder newBuilderForType() {
            return newBuilderInstance();
        }

        @Override
        public MessageLite.Builder toBuilder() {
            return toBuilderInstance();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderInstance() {
            return newBuilder();
        }

        public static Builder newBuilderFrom(CacheData prototype) {
            return newBuilder().mergeFromCacheData(prototype);
        }

        public Builder toBuilderInstance() {
            return newBuilderFrom(this);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder implements CacheDataOrBuilder {
            private Builder() {
                initFields();
            }

            private static Builder create() {
                return new Builder();
            }

            @Override
            public Builder clear() {
                super.clear();
                id_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000001);
                name_ = "";
                bitField0_ = (bitField0_ & ~0x00000002);
                extent_ = Extent.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x00000004);
                sequence_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000008);
                count_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000010);
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFromCacheData(buildUnchecked());
            }

            @Override
            public CacheData getDefaultInstanceForType() {
                return CacheData.getDefaultInstance();
            }

            @Override
            public MessageLite build() {
                return buildChecked();
            }

            public CacheData buildChecked() {
                CacheData result = buildUnchecked();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public MessageLite buildPartial() {
                return buildUnchecked();
            }

            public CacheData buildUnchecked() {
                CacheData result = new CacheData(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.id_ = id_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.name_ = name_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.extent_ = extent_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.sequence_ = sequence_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.count_ = count_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            @Override
            public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
                return mergeFromCacheData((CacheData) other);
            }

            /**
             * The name is copied as the raw object, without decoding or re-encoding it.
             */
            public Builder mergeFromCacheData(CacheData other) {
                if (other == CacheData.getDefaultInstance()) return this;
                if (other.hasId()) {
                    setId(other.getId());
                }
                if (other.hasName()) {
                    bitField0_ |= 0x00000002;
                    name_ = other.name_;

                }
                if (other.hasExtent()) {
                    mergeExtent(other.getExtent());
                }
                if (other.hasSequence()) {
                    setSequence(other.getSequence());
                }
                if (other.hasCount()) {
                    setCount(other.getCount());
                }
                return this;
            }



            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                CacheData parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (CacheData) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFromCacheData(parsedMessage);
                    }
                }
                return this;
            }
            private int bitField0_;

            // optional uint64 id = 10;
            private long id_;

            /**
             * <code>optional uint64 id = 10;</code>
             */
            public Builder setId(long value) {
                bitField0_ |= 0x00000001;
                id_ = value;

                return this;
            }

            // optional string name = 20;
            private Object name_ = "";

            /**
             * <code>optional string name = 20;</code>
             */
            public Builder setName(String value) {
                // Null is rejected here, so name_ never becomes null.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                name_ = value;

                return this;
            }

            // optional Extent extent = 30;
            private Extent extent_ = Extent.getDefaultInstance();

            /**
             * <code>optional Extent extent = 30;</code>
             */
            public Builder setExtent(Extent value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                extent_ = value;

                bitField0_ |= 0x00000004;
                return this;
            }

            /**
             * <code>optional Extent extent = 30;</code>
             */
            public Builder mergeExtent(Extent value) {
                // An extent is merged field by field only when one is already set and is not the
                // shared default. Otherwise the new value is stored directly.
                if (((bitField0_ & 0x00000004) == 0x00000004) &&
                        extent_ != Extent.getDefaultInstance()) {
                    extent_ =
                            Extent.newBuilderFrom(extent_).mergeFromExtent(value).
                                    buildUnchecked();
                } else {
                    extent_ = value;

                }
                bitField0_ |= 0x00000004;
                return this;
            }

            // optional uint64 sequence = 40;
            private long sequence_;

            /**
             * <code>optional uint64 sequence = 40;</code>
             */
            public Builder setSequence(long value) {
                bitField0_ |= 0x00000008;
                sequence_ = value;

                return this;
            }

            // optional uint64 count = 50;
            private long count_;

            /**
             * <code>optional uint64 count = 50;</code>
             */
            public Builder setCount(long value) {
                bitField0_ |= 0x00000010;
                count_ = value;

                return this;
            }

            private void initFields() {
            }

            @Override
            public final boolean isInitialized() {

                return true;
            }
        }
    }

    public interface BlockListOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * A block list with a repeated CacheData field. The list is read-only once built.
     */
    public static final class BlockList extends
            GeneratedMessageLite implements
            BlockListOrBuilder {
        // Use BlockList.newBuilder() to construct.
        private BlockList(GeneratedMessageLite.Builder builder) {
            super(builder);

        }

        private BlockList(boolean noInit) {
        }

        private static final BlockList defaultInstance;

        public static BlockList getDefaultInstance() {
            return defaultInstance;
        }

        public BlockList defaultInstance() {
            return defaultInstance;
        }

        static {
            defaultInstance = new BlockList(true);
            defaultInstance.initFields();
        }

        @Override
        public MessageLite getDefaultInstanceForType() {
            return defaultInstance();
        }

        private int bitField0_;
        // optional uint64 id = 10;
        private long id_;

        /**
         * <code>optional uint64 id = 10;</code>
         */
        public boolean hasId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>optional uint64 id = 10;</code>
         */
        public long getId() {
            return id_;
        }

        // optional Extent extent = 20;
        private Extent extent_;

        /**
         * <code>optional Extent extent = 20;</code>
         */
        public boolean hasExtent() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * <code>optional Extent extent = 20;</code>
         */
        public Extent getExtent() {
            return extent_;
        }

        // optional uint64 version = 30;
        private long version_;

        /**
         * <code>optional uint64 version = 30;</code>
         */
        public boolean hasVersion() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * <code>optional uint64 version = 30;</code>
         */
        public long getVersion() {
            return version_;
        }

        // repeated CacheData blocks = 40;
        private List<CacheData> blocks_;

        /**
         * <code>repeated CacheData blocks = 40;</code>
         */
        public int getBlocksCount() {
            return blocks_.size();
        }

        /**
         * <code>repeated CacheData blocks = 40;</code>
         */
        public CacheData getBlocks(int index) {
            return blocks_.get(index);
        }

        private void initFields() {
            id_ = 0L;
            extent_ = Extent.getDefaultInstance();
            version_ = 0L;
            blocks_ = Collections.emptyList();
        }

        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1)
                return isInitialized == 1;

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt64(10, id_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeMessage(20, extent_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeUInt64(30, version_);
            }
            for (int i = 0; i < blocks_.size(); i++) {
                output.writeMessage(40, blocks_.get(i));
            }


        }

        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt64Size(10, id_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeMessageSize(20, extent_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeUInt64Size(30, version_);
            }
            for (int i = 0; i < blocks_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(40, blocks_.get(i));
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static com.google.protobuf.Parser<BlockList> PARSER =
                new AbstractParser<BlockList>() {
                    @Override
                    public BlockList parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new BlockList(input, extensionRegistry);
                    }
                };

        @Override
        public com.google.protobuf.Parser<BlockList>
        getParserForType() {
            return PARSER;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Parses a BlockList. Field 40 entries are collected into a parse-local list.
         */
        private BlockList(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            int mutable_bitField0_ = 0;
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 80: {
                            bitField0_ |= 0x00000001;
                            id_ = input.readUInt64();
                            break;
                        }
                        case 162: {
                            Extent.Builder subBuilder = null;
                            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                                subBuilder = extent_.toBuilderInstance();
                            }
                            extent_ = input.readMessage(Extent.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFromExtent(extent_);
                                extent_ = subBuilder.buildUnchecked();
                            }
                            bitField0_ |= 0x00000002;
                            break;
                        }
                        case 240: {
                            bitField0_ |= 0x00000004;
                            version_ = input.readUInt64();
                            break;
                        }
                        // Tag 322 is field 40, length-delimited: 40 * 8 + 2 = 322. Each occurrence
                        // appends one CacheData.
                        case 322: {
                            if (!((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
                                blocks_ = new ArrayList<CacheData>();
                                mutable_bitField0_ |= 0x00000008;
                            }
                            blocks_.add(
                                    input.readMessage(CacheData.PARSER, extensionRegistry));
                            break;
                        }
                    }
                }
            }
            catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            }
            catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            }
            finally {
                // The blocks list is made read-only even when parsing fails, so an unfinished
                // message stays read-only.
                if (((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
                    blocks_ = Collections.unmodifiableList(blocks_);
                }
                makeExtensionsImmutable();
            }
        }

        @Override
        public MessageLite.Builder newBuilderForType() {
            return newBuilderInstance();
        }

        @Override
        public MessageLite.Builder toBuilder() {
            return toBuilderInstance();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderInstance() {
            return newBuilder();
        }

        public static Builder newBuilderFrom(BlockList prototype) {
            return newBuilder().mergeFromBlockList(prototype);
        }

        public Builder toBuilderInstance() {
            return newBuilderFrom(this);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder implements BlockListOrBuilder {
            private Builder() {
                initFields();
            }

            private static Builder create() {
                return new Builder();
            }

            @Override
            public Builder clear() {
                super.clear();
                id_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000001);
                extent_ = Extent.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x00000002);
                version_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000004);
                blocks_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000008);
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFromBlockList(buildUnchecked());
            }

            @Override
            public BlockList getDefaultInstanceForType() {
                return BlockList.getDefaultInstance();
            }

            @Override
            public MessageLite build() {
                return buildChecked();
            }

            public BlockList buildChecked() {
                BlockList result = buildUnchecked();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public MessageLite buildPartial() {
                return buildUnchecked();
            }

            public BlockList buildUnchecked() {
                BlockList result = new BlockList(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.id_ = id_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.extent_ = extent_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.version_ = version_;
                // Bit 0x08 is not a presence bit but an ownership flag. After wrapping, the
                // builder and the built message share one read-only list.
                if (((bitField0_ & 0x00000008) == 0x00000008)) {
                    blocks_ = Collections.unmodifiableList(blocks_);
                    bitField0_ = (bitField0_ & ~0x00000008);
                }
                result.blocks_ = blocks_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            @Override
            public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
                return mergeFromBlockList((BlockList) other);
            }

            public Builder mergeFromBlockList(BlockList other) {
                if (other == BlockList.getDefaultInstance()) return this;
                if (other.hasId()) {
                    setId(other.getId());
                }
                if (other.hasExtent()) {
                    mergeExtent(other.getExtent());
                }
                if (other.hasVersion()) {
                    setVersion(other.getVersion());
                }
                // This is the same adopt-or-append rule as the other repeated fields. An empty
                // incoming list leaves this builder untouched.
                if (!other.blocks_.isEmpty()) {
                    if (blocks_.isEmpty()) {
                        blocks_ = other.blocks_;
                        bitField0_ = (bitField0_ & ~0x00000008);
                    } else {
                        ensureBlocksIsMutable();
                        blocks_.addAll(other.blocks_);
                    }

                }
                return this;
            }



            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                BlockList parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (BlockList) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFromBlockList(parsedMessage);
                    }
                }
                return this;
            }
            private int bitField0_;

            // optional uint64 id = 10;
            private long id_;

            /**
             * <code>optional uint64 id = 10;</code>
             */
            public Builder setId(long value) {
                bitField0_ |= 0x00000001;
                id_ = value;

                return this;
            }

            // optional Extent extent = 20;
            private Extent extent_ = Extent.getDefaultInstance();

            /**
             * <code>optional Extent extent = 20;</code>
             */
            public Builder setExtent(Extent value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                extent_ = value;

                bitField0_ |= 0x00000002;
                return this;
            }

            /**
             * <code>optional Extent extent = 20;</code>
             */
            public Builder mergeExtent(Extent value) {
                if (((bitField0_ & 0x00000002) == 0x00000002) &&
                        extent_ != Extent.getDefaultInstance()) {
                    extent_ =
                            Extent.newBuilderFrom(extent_).mergeFromExtent(value).
                                    buildUnchecked();
                } else {
                    extent_ = value;

                }
                bitField0_ |= 0x00000002;
                return this;
            }

            // optional uint64 version = 30;
            private long version_;

            /**
             * <code>optional uint64 version = 30;</code>
             */
            public Builder setVersion(long value) {
                bitField0_ |= 0x00000004;
                version_ = value;

                return this;
            }

            // repeated CacheData blocks = 40;
            private List<CacheData> blocks_ =
                    Collections.emptyList();

            /**
             * The list is copied before its first change unless this builder already owns a
             * private copy.
             */
            private void ensureBlocksIsMutable() {
                if (!((bitField0_ & 0x00000008) == 0x00000008)) {
                    blocks_ = new ArrayList<CacheData>(blocks_);
                    bitField0_ |= 0x00000008;
                }
            }

            /**
             * <code>repeated CacheData blocks = 40;</code>
             */
            public Builder addBlocks(CacheData value) {
                // Null entries are rejected so that writeTo never sees a null element.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureBlocksIsMutable();
                blocks_.add(value);

                return this;
            }

            private void initFields() {

            }

            @Override
            public final boolean isInitialized() {

                return true;
            }
        }
    }

    public interface ExtentOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * A rectangle given as a signed origin and an unsigned width and height.
     */
    public static final class Extent extends
            GeneratedMessageLite implements
            ExtentOrBuilder {
        // Use Extent.newBuilder() to construct.
        private Extent(GeneratedMessageLite.Builder builder) {
            super(builder);

        }

        private Extent(boolean noInit) {
        }

        private static final Extent defaultInstance;

        public static Extent getDefaultInstance() {
            return defaultInstance;
        }

        public Extent defaultInstance() {
            return defaultInstance;
        }

        static {
            defaultInstance = new Extent(true);
            defaultInstance.initFields();
        }

        @Override
        public MessageLite getDefaultInstanceForType() {
            return defaultInstance();
        }

        private int bitField0_;
        // optional int64 originX = 10;
        private long originX_;

        /**
         * <code>optional int64 originX = 10;</code>
         */
        public boolean hasOriginX() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>optional int64 originX = 10;</code>
         */
        public long getOriginX() {
            return originX_;
        }

        // optional int64 originY = 20;
        private long originY_;

        /**
         * <code>optional int64 originY = 20;</code>
         */
        public boolean hasOriginY() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * <code>optional int64 originY = 20;</code>
         */
        public long getOriginY() {
            return originY_;
        }

        // optional uint64 width = 30;
        private long width_;

        /**
         * <code>optional uint64 width = 30;</code>
         */
        public boolean hasWidth() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * <code>optional uint64 width = 30;</code>
         */
        public long getWidth() {
            return width_;
        }

        // optional uint64 height = 40;
        private long height_;

        /**
         * <code>optional uint64 height = 40;</code>
         */
        public boolean hasHeight() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        /**
         * <code>optional uint64 height = 40;</code>
         */
        public long getHeight() {
            return height_;
        }

        private void initFields() {
            originX_ = 0L;
            originY_ = 0L;
            width_ = 0L;
            height_ = 0L;
        }

        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1)
                return isInitialized == 1;

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // int64 is written as a plain varint, so a negative origin takes 10 bytes on the
                // wire.
                output.writeInt64(10, originX_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt64(20, originY_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                // uint64 fields are held in a Java long. Values above Long.MAX_VALUE read back as
                // negative longs, but the bits on the wire are the same.
                output.writeUInt64(30, width_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeUInt64(40, height_);
            }


        }

        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeInt64Size(10, originX_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeInt64Size(20, originY_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeUInt64Size(30, width_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeUInt64Size(40, height_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static com.google.protobuf.Parser<Extent> PARSER =
                new AbstractParser<Extent>() {
                    @Override
                    public Extent parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new Extent(input, extensionRegistry);
                    }
                };

        @Override
        public com.google.protobuf.Parser<Extent>
        getParserForType() {
            return PARSER;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Parses an Extent. Tags 80 and 160 are the signed origin fields, 240 and 320 the unsigned
         * size fields, all varints.
         */
        private Extent(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 80: {
                            bitField0_ |= 0x00000001;
                            originX_ = input.readInt64();
                            break;
                        }
                        case 160: {
                            bitField0_ |= 0x00000002;
                            originY_ = input.readInt64();
                            break;
                        }
                        case 240: {
                            bitField0_ |= 0x00000004;
                            width_ = input.readUInt64();
                            break;
                        }
                        case 320: {
                            bitField0_ |= 0x00000008;
                            height_ = input.readUInt64();
                            break;
                        }
                    }
                }
            }
            catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            }
            catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            }
            finally {
                makeExtensionsImmutable();
            }
        }

        @Override
        public MessageLite.Builder newBuilderForType() {
            return newBuilderInstance();
        }

        @Override
        public MessageLite.Builder toBuilder() {
            return toBuilderInstance();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderInstance() {
            return newBuilder();
        }

        public static Builder newBuilderFrom(Extent prototype) {
            return newBuilder().mergeFromExtent(prototype);
        }

        public Builder toBuilderInstance() {
            return newBuilderFrom(this);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder implements ExtentOrBuilder {
            private Builder() {
                initFields();
            }

            private static Builder create() {
                return new Builder();
            }

            @Override
            public Builder clear() {
                super.clear();
                originX_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000001);
                originY_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000002);
                width_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000004);
                height_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000008);
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFromExtent(buildUnchecked());
            }

            @Override
            public Extent getDefaultInstanceForType() {
                return Extent.getDefaultInstance();
            }

            @Override
            public MessageLite build() {
                return buildChecked();
            }

            public Extent buildChecked() {
                Extent result = buildUnchecked();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public MessageLite buildPartial() {
                return buildUnchecked();
            }

            public Extent buildUnchecked() {
                Extent result = new Extent(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.originX_ = originX_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.originY_ = originY_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.width_ = width_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.height_ = height_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            @Override
            public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
                return mergeFromExtent((Extent) other);
            }

            /**
             * Only fields marked present in the other extent overwrite this one. Unset fields keep
             * their current values.
             */
            public Builder mergeFromExtent(Extent other) {
                if (other == Extent.getDefaultInstance()) return this;
                if (other.hasOriginX()) {
                    setOriginX(other.getOriginX());
                }
                if (other.hasOriginY()) {
                    setOriginY(other.getOriginY());
                }
                if (other.hasWidth()) {
                    setWidth(other.getWidth());
                }
                if (other.hasHeight()) {
                    setHeight(other.getHeight());
                }
                return this;
            }



            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                Extent parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Extent) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFromExtent(parsedMessage);
                    }
                }
                return this;
            }
            private int bitField0_;

            // optional int64 originX = 10;
            private long originX_;

            /**
             * <code>optional int64 originX = 10;</code>
             */
            public Builder setOriginX(long value) {
                bitField0_ |= 0x00000001;
                originX_ = value;

                return this;
            }

            // optional int64 originY = 20;
            private long originY_;

            /**
             * <code>optional int64 originY = 20;</code>
             */
            public Builder setOriginY(long value) {
                bitField0_ |= 0x00000002;
                originY_ = value;

                return this;
            }

            // optional uint64 width = 30;
            private long width_;

            /**
             * <code>optional uint64 width = 30;</code>
             */
            public Builder setWidth(long value) {
                bitField0_ |= 0x00000004;
                width_ = value;

                return this;
            }

            // optional uint64 height = 40;
            private long height_;

            /**
             * <code>optional uint64 height = 40;</code>
             */
            public Builder setHeight(long value) {
                bitField0_ |= 0x00000008;
                height_ = value;

                return this;
            }

            private void initFields() {
            }

            @Override
            public final boolean isInitialized() {

                return true;
            }
        }
    }

    public interface CacheSnapshotOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * Cache usage counters plus an optional region.
     */
    public static final class CacheSnapshot extends
            GeneratedMessageLite implements
            CacheSnapshotOrBuilder {
        // Use CacheSnapshot.newBuilder() to construct.
        private CacheSnapshot(GeneratedMessageLite.Builder builder) {
            super(builder);

        }

        private CacheSnapshot(boolean noInit) {
        }

        private static final CacheSnapshot defaultInstance;

        public static CacheSnapshot getDefaultInstance() {
            return defaultInstance;
        }

        public CacheSnapshot defaultInstance() {
            return defaultInstance;
        }

        static {
            defaultInstance = new CacheSnapshot(true);
            defaultInstance.initFields();
        }

        @Override
        public MessageLite getDefaultInstanceForType() {
            return defaultInstance();
        }

        private int bitField0_;
        // optional uint64 totalBytes = 10;
        private long totalBytes_;

        /**
         * <code>optional uint64 totalBytes = 10;</code>
         */
        public boolean hasTotalBytes() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>optional uint64 totalBytes = 10;</code>
         */
        public long getTotalBytes() {
            return totalBytes_;
        }

        // optional uint64 usedBytes = 20;
        private long usedBytes_;

        /**
         * <code>optional uint64 usedBytes = 20;</code>
         */
        public boolean hasUsedBytes() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * <code>optional uint64 usedBytes = 20;</code>
         */
        public long getUsedBytes() {
            return usedBytes_;
        }

        // optional uint64 freeBytes = 30;
        private long freeBytes_;

        /**
         * <code>optional uint64 freeBytes = 30;</code>
         */
        public boolean hasFreeBytes() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * <code>optional uint64 freeBytes = 30;</code>
         */
        public long getFreeBytes() {
            return freeBytes_;
        }

        // optional uint64 hits = 40;
        private long hits_;

        /**
         * <code>optional uint64 hits = 40;</code>
         */
        public boolean hasHits() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        /**
         * <code>optional uint64 hits = 40;</code>
         */
        public long getHits() {
            return hits_;
        }

        // optional uint64 misses = 50;
        private long misses_;

        /**
         * <code>optional uint64 misses = 50;</code>
         */
        public boolean hasMisses() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        /**
         * <code>optional uint64 misses = 50;</code>
         */
        public long getMisses() {
            return misses_;
        }

        // optional uint64 evictions = 60;
        private long evictions_;

        /**
         * <code>optional uint64 evictions = 60;</code>
         */
        public boolean hasEvictions() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        /**
         * <code>optional uint64 evictions = 60;</code>
         */
        public long getEvictions() {
            return evictions_;
        }

        // optional Extent region = 70;
        private Extent region_;

        /**
         * <code>optional Extent region = 70;</code>
         */
        public boolean hasRegion() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        /**
         * <code>optional Extent region = 70;</code>
         */
        public Extent getRegion() {
            return region_;
        }

        private void initFields() {
            totalBytes_ = 0L;
            usedBytes_ = 0L;
            freeBytes_ = 0L;
            hits_ = 0L;
            misses_ = 0L;
            evictions_ = 0L;
            region_ = Extent.getDefaultInstance();
        }

        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1)
                return isInitialized == 1;

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt64(10, totalBytes_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt64(20, usedBytes_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeUInt64(30, freeBytes_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeUInt64(40, hits_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeUInt64(50, misses_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeUInt64(60, evictions_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeMessage(70, region_);
            }


        }

        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt64Size(10, totalBytes_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeUInt64Size(20, usedBytes_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeUInt64Size(30, freeBytes_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeUInt64Size(40, hits_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeUInt64Size(50, misses_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream
                        .computeUInt64Size(60, evictions_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream
                        .computeMessageSize(70, region_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static com.google.protobuf.Parser<CacheSnapshot> PARSER =
                new AbstractParser<CacheSnapshot>() {
                    @Override
                    public CacheSnapshot parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new CacheSnapshot(input, extensionRegistry);
                    }
                };

        @Override
        public com.google.protobuf.Parser<CacheSnapshot>
        getParserForType() {
            return PARSER;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        private CacheSnapshot(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 80: {
                            bitField0_ |= 0x00000001;
                            totalBytes_ = input.readUInt64();
                            break;
                        }
                        case 160: {
                            bitField0_ |= 0x00000002;
                            usedBytes_ = input.readUInt64();
                            break;
                        }
                        case 240: {
                            bitField0_ |= 0x00000004;
                            freeBytes_ = input.readUInt64();
                            break;
                        }
                        case 320: {
                            bitField0_ |= 0x00000008;
                            hits_ = input.readUInt64();
                            break;
                        }
                        case 400: {
                            bitField0_ |= 0x00000010;
                            misses_ = input.readUInt64();
                            break;
                        }
                        case 480: {
                            bitField0_ |= 0x00000020;
                            evictions_ = input.readUInt64();
                            break;
                        }
                        // Tag 562 is field 70, length-delimited: 70 * 8 + 2 = 562. A repeated
                        // region is merged into the one already read.
                        case 562: {
                            Extent.Builder subBuilder = null;
                            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                                subBuilder = region_.toBuilderInstance();
                            }
                            region_ = input.readMessage(Extent.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFromExtent(region_);
                                region_ = subBuilder.buildUnchecked();
                            }
                            bitField0_ |= 0x00000040;
                            break;
                        }
                    }
                }
            }
            catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            }
            catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            }
            finally {
                makeExtensionsImmutable();
            }
        }

        @Override
        public MessageLite.Builder newBuilderForType() {
            return newBuilderInstance();
        }

        @Override
        public MessageLite.Builder toBuilder() {
            return toBuilderInstance();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderInstance() {
            return newBuilder();
        }

        public static Builder newBuilderFrom(CacheSnapshot prototype) {
            return newBuilder().mergeFromSnapshot(prototype);
        }

        public Builder toBuilderInstance() {
            return newBuilderFrom(this);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder implements CacheSnapshotOrBuilder {
            private Builder() {
                initFields();
            }

            private static Builder create() {
                return new Builder();
            }

            @Override
            public Builder clear() {
                super.clear();
                totalBytes_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000001);
                usedBytes_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000002);
                freeBytes_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000004);
                hits_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000008);
                misses_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000010);
                evictions_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000020);
                region_ = Extent.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x00000040);
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFromSnapshot(buildUnchecked());
            }

            @Override
            public CacheSnapshot getDefaultInstanceForType() {
                return CacheSnapshot.getDefaultInstance();
            }

            @Override
            public MessageLite build() {
                return buildChecked();
            }

            public CacheSnapshot buildChecked() {
                CacheSnapshot result = buildUnchecked();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public MessageLite buildPartial() {
                return buildUnchecked();
            }

            public CacheSnapshot buildUnchecked() {
                CacheSnapshot result = new CacheSnapshot(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.totalBytes_ = totalBytes_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.usedBytes_ = usedBytes_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.freeBytes_ = freeBytes_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.hits_ = hits_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.misses_ = misses_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.evictions_ = evictions_;
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.region_ = region_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            @Override
            public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
                return mergeFromSnapshot((CacheSnapshot) other);
            }

            public Builder mergeFromSnapshot(CacheSnapshot other) {
                if (other == CacheSnapshot.getDefaultInstance()) return this;
                if (other.hasTotalBytes()) {
                    setTotalBytes(other.getTotalBytes());
                }
                if (other.hasUsedBytes()) {
                    setUsedBytes(other.getUsedBytes());
                }
                if (other.hasFreeBytes()) {
                    setFreeBytes(other.getFreeBytes());
                }
                if (other.hasHits()) {
                    setHits(other.getHits());
                }
                if (other.hasMisses()) {
                    setMisses(other.getMisses());
                }
                if (other.hasEvictions()) {
                    setEvictions(other.getEvictions());
                }
                if (other.hasRegion()) {
                    mergeRegion(other.getRegion());
                }
                return this;
            }



            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                CacheSnapshot parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (CacheSnapshot) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFromSnapshot(parsedMessage);
                    }
                }
                return this;
            }
            private int bitField0_;

            // optional uint64 totalBytes = 10;
            private long totalBytes_;

            /**
             * <code>optional uint64 totalBytes = 10;</code>
             */
            public Builder setTotalBytes(long value) {
                bitField0_ |= 0x00000001;
                totalBytes_ = value;

                return this;
            }

            // optional uint64 usedBytes = 20;
            private long usedBytes_;

            /**
             * <code>optional uint64 usedBytes = 20;</code>
             */
            public Builder setUsedBytes(long value) {
                bitField0_ |= 0x00000002;
                usedBytes_ = value;

                return this;
            }

            // optional uint64 freeBytes = 30;
            private long freeBytes_;

            /**
             * <code>optional uint64 freeBytes = 30;</code>
             */
            public Builder setFreeBytes(long value) {
                bitField0_ |= 0x00000004;
                freeBytes_ = value;

                return this;
            }

            // optional uint64 hits = 40;
            private long hits_;

            /**
             * <code>optional uint64 hits = 40;</code>
             */
            public Builder setHits(long value) {
                bitField0_ |= 0x00000008;
                hits_ = value;

                return this;
            }

            // optional uint64 misses = 50;
            private long misses_;

            /**
             * <code>optional uint64 misses = 50;</code>
             */
            public Builder setMisses(long value) {
                bitField0_ |= 0x00000010;
                misses_ = value;

                return this;
            }

            // optional uint64 evictions = 60;
            private long evictions_;

            /**
             * <code>optional uint64 evictions = 60;</code>
             */
            public Builder setEvictions(long value) {
                bitField0_ |= 0x00000020;
                evictions_ = value;

                return this;
            }

            // optional Extent region = 70;
            private Extent region_ = Extent.getDefaultInstance();

            /**
             * <code>optional Extent region = 70;</code>
             */
            public Builder setRegion(Extent value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                region_ = value;

                bitField0_ |= 0x00000040;
                return this;
            }

            /**
             * <code>optional Extent region = 70;</code>
             */
            public Builder setRegion(
                    Extent.Builder builderForValue) {
                // This builds with a check, so a region builder whose result is not initialized
                // throws here. Extent has no required fields, so in practice it never throws.
                region_ = builderForValue.buildChecked();

                bitField0_ |= 0x00000040;
                return this;
            }

            /**
             * <code>optional Extent region = 70;</code>
             */
            public Builder mergeRegion(Extent value) {
                // The region is merged field by field only when one is already set and is not the
                // shared default. Otherwise the value is stored as given.
                if (((bitField0_ & 0x00000040) == 0x00000040) &&
                        region_ != Extent.getDefaultInstance()) {
                    region_ =
                            Extent.newBuilderFrom(region_).mergeFromExtent(value).
                                    buildUnchecked();
                } else {
                    region_ = value;

                }
                bitField0_ |= 0x00000040;
                return this;
            }

            private void initFields() {
            }

            @Override
            public final boolean isInitialized() {

                return true;
            }
        }
    }

    public interface ChunkOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * One typed piece of payload at an offset.
     */
    public static final class Chunk extends
            GeneratedMessageLite implements
            ChunkOrBuilder {
        // Use Chunk.newBuilder() to construct.
        private Chunk(GeneratedMessageLite.Builder builder) {
            super(builder);

        }

        private Chunk(boolean noInit) {
        }

        private static final Chunk defaultInstance;

        public static Chunk getDefaultInstance() {
            return defaultInstance;
        }

        public Chunk defaultInstance() {
            return defaultInstance;
        }

        static {
            defaultInstance = new Chunk(true);
            defaultInstance.initFields();
        }

        @Override
        public MessageLite getDefaultInstanceForType() {
            return defaultInstance();
        }

        private int bitField0_;
        // optional CacheType type = 10;
        private CacheType type_;

        /**
         * <code>optional CacheType type = 10;</code>
         */
        public boolean hasType() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>optional CacheType type = 10;</code>
         */
        public CacheType getType() {
            return type_;
        }

        // optional uint64 offset = 20;
        private long offset_;

        /**
         * <code>optional uint64 offset = 20;</code>
         */
        public boolean hasOffset() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * <code>optional uint64 offset = 20;</code>
         */
        public long getOffset() {
            return offset_;
        }

        // optional bytes data = 30;
        private ByteString data_;

        /**
         * <code>optional bytes data = 30;</code>
         */
        public boolean hasData() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * <code>optional bytes data = 30;</code>
         */
        public ByteString getData() {
            return data_;
        }

        /**
         * The default type is the first constant, DS_CACHE_JPEG. An unset type therefore reads as
         * JPEG, and only hasType() tells the two apart.
         */
        private void initFields() {
            type_ = CacheType.DS_CACHE_JPEG;
            offset_ = 0L;
            data_ = ByteString.EMPTY;
        }

        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1)
                return isInitialized == 1;

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // The enum is written by its wire number (for example 10, 20, 30 or 200), not by
                // its position in the enum.
                output.writeEnum(10, type_.getNumber());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt64(20, offset_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(30, data_);
            }


        }

        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeEnumSize(10, type_.getNumber());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeUInt64Size(20, offset_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeBytesSize(30, data_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static com.google.protobuf.Parser<Chunk> PARSER =
                new AbstractParser<Chunk>() {
                    @Override
                    public Chunk parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new Chunk(input, extensionRegistry);
                    }
                };

        @Override
        public com.google.protobuf.Parser<Chunk>
        getParserForType() {
            return PARSER;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        private Chunk(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 80 is field 10 as an enum varint. A number CacheType does not know
                        // is dropped, so hasType() stays false and type_ keeps DS_CACHE_JPEG.
                        case 80: {
                            int rawValue = input.readEnum();
                            CacheType value = CacheType.forNumber(rawValue);
                            if (value != null) {
                                bitField0_ |= 0x00000001;
                                type_ = value;
                            }

                            break;
                        }
                        case 160: {
                            bitField0_ |= 0x00000002;
                            offset_ = input.readUInt64();
                            break;
                        }
                        // Tag 242 is field 30, length-delimited. The bytes are stored as read.
                        case 242: {
                            bitField0_ |= 0x00000004;
                            data_ = input.readBytes();
                            break;
                        }
                    }
                }
            }
            catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            }
            catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            }
            finally {
                makeExtensionsImmutable();
            }
        }

        @Override
        public MessageLite.Builder newBuilderForType() {
            return newBuilderInstance();
        }

        @Override
        public MessageLite.Builder toBuilder() {
            return toBuilderInstance();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderInstance() {
            return newBuilder();
        }

        public static Builder newBuilderFrom(Chunk prototype) {
            return newBuilder().mergeFromChunk(prototype);
        }

        public Builder toBuilderInstance() {
            return newBuilderFrom(this);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder implements ChunkOrBuilder {
            private Builder() {
                initFields();
            }

            private static Builder create() {
                return new Builder();
            }

            @Override
            public Builder clear() {
                super.clear();
                type_ = CacheType.DS_CACHE_JPEG;
                bitField0_ = (bitField0_ & ~0x00000001);
                offset_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000002);
                data_ = ByteString.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000004);
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFromChunk(buildUnchecked());
            }

            @Override
            public Chunk getDefaultInstanceForType() {
                return Chunk.getDefaultInstance();
            }

            @Override
            public MessageLite build() {
                return buildChecked();
            }

            public Chunk buildChecked() {
                Chunk result = buildUnchecked();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public MessageLite buildPartial() {
                return buildUnchecked();
            }

            public Chunk buildUnchecked() {
                Chunk result = new Chunk(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.type_ = type_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.offset_ = offset_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.data_ = data_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            @Override
            public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
                return mergeFromChunk((Chunk) other);
            }

            public Builder mergeFromChunk(Chunk other) {
                if (other == Chunk.getDefaultInstance()) return this;
                if (other.hasType()) {
                    setType(other.getType());
                }
                if (other.hasOffset()) {
                    setOffset(other.getOffset());
                }
                if (other.hasData()) {
                    setData(other.getData());
                }
                return this;
            }



            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                Chunk parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Chunk) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFromChunk(parsedMessage);
                    }
                }
                return this;
            }
            private int bitField0_;

            // optional CacheType type = 10;
            private CacheType type_ = CacheType.DS_CACHE_JPEG;

            /**
             * <code>optional CacheType type = 10;</code>
             */
            public Builder setType(CacheType value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                type_ = value;

                return this;
            }

            // optional uint64 offset = 20;
            private long offset_;

            /**
             * <code>optional uint64 offset = 20;</code>
             */
            public Builder setOffset(long value) {
                bitField0_ |= 0x00000002;
                offset_ = value;

                return this;
            }

            // optional bytes data = 30;
            private ByteString data_ = ByteString.EMPTY;

            /**
             * <code>optional bytes data = 30;</code>
             */
            public Builder setData(ByteString value) {
                // Null data is rejected. Use ByteString.EMPTY for an empty payload.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                data_ = value;

                return this;
            }

            private void initFields() {
            }

            @Override
            public final boolean isInitialized() {

                return true;
            }
        }
    }

    public interface ManifestOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * A versioned, timestamped list of chunks.
     */
    public static final class Manifest extends
            GeneratedMessageLite implements
            ManifestOrBuilder {
        // Use Manifest.newBuilder() to construct.
        private Manifest(GeneratedMessageLite.Builder builder) {
            super(builder);

        }

        private Manifest(boolean noInit) {
        }

        private static final Manifest defaultInstance;

        public static Manifest getDefaultInstance() {
            return defaultInstance;
        }

        public Manifest defaultInstance() {
            return defaultInstance;
        }

        static {
            defaultInstance = new Manifest(true);
            defaultInstance.initFields();
        }

        @Override
        public MessageLite getDefaultInstanceForType() {
            return defaultInstance();
        }

        private int bitField0_;
        // optional uint64 version = 10;
        private long version_;

        /**
         * <code>optional uint64 version = 10;</code>
         */
        public boolean hasVersion() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>optional uint64 version = 10;</code>
         */
        public long getVersion() {
            return version_;
        }

        // optional uint64 timestamp = 20;
        private long timestamp_;

        /**
         * <code>optional uint64 timestamp = 20;</code>
         */
        public boolean hasTimestamp() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * <code>optional uint64 timestamp = 20;</code>
         */
        public long getTimestamp() {
            return timestamp_;
        }

        // repeated Chunk chunks = 30;
        private List<Chunk> chunks_;

        /**
         * <code>repeated Chunk chunks = 30;</code>
         */
        public int getChunksCount() {
            return chunks_.size();
        }

        /**
         * <code>repeated Chunk chunks = 30;</code>
         */
        public Chunk getChunks(int index) {
            return chunks_.get(index);
        }

        private void initFields() {
            version_ = 0L;
            timestamp_ = 0L;
            chunks_ = Collections.emptyList();
        }

        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1)
                return isInitialized == 1;

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt64(10, version_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt64(20, timestamp_);
            }
            for (int i = 0; i < chunks_.size(); i++) {
                output.writeMessage(30, chunks_.get(i));
            }


        }

        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt64Size(10, version_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeUInt64Size(20, timestamp_);
            }
            for (int i = 0; i < chunks_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(30, chunks_.get(i));
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static com.google.protobuf.Parser<Manifest> PARSER =
                new AbstractParser<Manifest>() {
                    @Override
                    public Manifest parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new Manifest(input, extensionRegistry);
                    }
                };

        @Override
        public com.google.protobuf.Parser<Manifest>
        getParserForType() {
            return PARSER;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Parses a Manifest. Tag 242 (field 30, length-delimited) appends one Chunk per
         * occurrence.
         */
        private Manifest(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            int mutable_bitField0_ = 0;
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 80: {
                            bitField0_ |= 0x00000001;
                            version_ = input.readUInt64();
                            break;
                        }
                        case 160: {
                            bitField0_ |= 0x00000002;
                            timestamp_ = input.readUInt64();
                            break;
                        }
                        case 242: {
                            if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                                chunks_ = new ArrayList<Chunk>();
                                mutable_bitField0_ |= 0x00000004;
                            }
                            chunks_.add(
                                    input.readMessage(Chunk.PARSER, extensionRegistry));
                            break;
                        }
                    }
                }
            }
            catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            }
            catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            }
            finally {
                // The chunk list is frozen even when parsing fails.
                if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                    chunks_ = Collections.unmodifiableList(chunks_);
                }
                makeExtensionsImmutable();
            }
        }

        @Override
        public MessageLite.Builder newBuilderForType() {
            return newBuilderInstance();
        }

        @Override
        public MessageLite.Builder toBuilder() {
            return toBuilderInstance();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderInstance() {
            return newBuilder();
        }

        public static Builder newBuilderFrom(Manifest prototype) {
            return newBuilder().mergeFromManifest(prototype);
        }

        public Builder toBuilderInstance() {
            return newBuilderFrom(this);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder implements ManifestOrBuilder {
            private Builder() {
                initFields();
            }

            private static Builder create() {
                return new Builder();
            }

            @Override
            public Builder clear() {
                super.clear();
                version_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000001);
                timestamp_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000002);
                chunks_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000004);
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFromManifest(buildUnchecked());
            }

            @Override
            public Manifest getDefaultInstanceForType() {
                return Manifest.getDefaultInstance();
            }

            @Override
            public MessageLite build() {
                return buildChecked();
            }

            public Manifest buildChecked() {
                Manifest result = buildUnchecked();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public MessageLite buildPartial() {
                return buildUnchecked();
            }

            public Manifest buildUnchecked() {
                Manifest result = new Manifest(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.version_ = version_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.timestamp_ = timestamp_;
                // Bit 0x04 is the chunk-list ownership flag. It is cleared after sharing so that
                // later adds copy the list first.
                if (((bitField0_ & 0x00000004) == 0x00000004)) {
                    chunks_ = Collections.unmodifiableList(chunks_);
                    bitField0_ = (bitField0_ & ~0x00000004);
                }
                result.chunks_ = chunks_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            @Override
            public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
                return mergeFromManifest((Manifest) other);
            }

            public Builder mergeFromManifest(Manifest other) {
                if (other == Manifest.getDefaultInstance()) return this;
                if (other.hasVersion()) {
                    setVersion(other.getVersion());
                }
                if (other.hasTimestamp()) {
                    setTimestamp(other.getTimestamp());
                }
                // The builder adopts the other message's list when its own is empty; otherwise it
                // appends.
                if (!other.chunks_.isEmpty()) {
                    if (chunks_.isEmpty()) {
                        chunks_ = other.chunks_;
                        bitField0_ = (bitField0_ & ~0x00000004);
                    } else {
                        ensureChunksIsMutable();
                        chunks_.addAll(other.chunks_);
                    }

                }
                return this;
            }



            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                Manifest parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Manifest) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFromManifest(parsedMessage);
                    }
                }
                return this;
            }
            private int bitField0_;

            // optional uint64 version = 10;
            private long version_;

            /**
             * <code>optional uint64 version = 10;</code>
             */
            public Builder setVersion(long value) {
                bitField0_ |= 0x00000001;
                version_ = value;

                return this;
            }

            // optional uint64 timestamp = 20;
            private long timestamp_;

            /**
             * <code>optional uint64 timestamp = 20;</code>
             */
            public Builder setTimestamp(long value) {
                bitField0_ |= 0x00000002;
                timestamp_ = value;

                return this;
            }

            // repeated Chunk chunks = 30;
            private List<Chunk> chunks_ =
                    Collections.emptyList();

            /**
             * Copy-on-write for chunks, with ownership bit 0x04.
             */
            private void ensureChunksIsMutable() {
                if (!((bitField0_ & 0x00000004) == 0x00000004)) {
                    chunks_ = new ArrayList<Chunk>(chunks_);
                    bitField0_ |= 0x00000004;
                }
            }

            /**
             * <code>repeated Chunk chunks = 30;</code>
             */
            public Builder addChunks(Chunk value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureChunksIsMutable();
                chunks_.add(value);

                return this;
            }

            private void initFields() {

            }

            @Override
            public final boolean isInitialized() {

                return true;
            }
        }
    }

    public interface SessionMessageOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * The top-level message exchanged per session. It holds the result code, the data type,
     * identifiers, and optional nested payloads.
     */
    public static final class SessionMessage extends
            GeneratedMessageLite implements
            SessionMessageOrBuilder {
        // Use SessionMessage.newBuilder() to construct.
        private SessionMessage(GeneratedMessageLite.Builder builder) {
            super(builder);

        }

        private SessionMessage(boolean noInit) {
        }

        private static final SessionMessage defaultInstance;

        public static SessionMessage getDefaultInstance() {
            return defaultInstance;
        }

        public SessionMessage defaultInstance() {
            return defaultInstance;
        }

        static {
            defaultInstance = new SessionMessage(true);
            defaultInstance.initFields();
        }

        @Override
        public MessageLite getDefaultInstanceForType() {
            return defaultInstance();
        }

        private int bitField0_;
        // optional ResultCode code = 10;
        private ResultCode code_;

        /**
         * <code>optional ResultCode code = 10;</code>
         */
        public boolean hasCode() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>optional ResultCode code = 10;</code>
         */
        public ResultCode getCode() {
            return code_;
        }

        // optional DataType dataType = 20;
        private DataType dataType_;

        /**
         * <code>optional DataType dataType = 20;</code>
         */
        public boolean hasDataType() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * <code>optional DataType dataType = 20;</code>
         */
        public DataType getDataType() {
            return dataType_;
        }

        // optional string token = 30;
        private Object token_;

        /**
         * <code>optional string token = 30;</code>
         */
        public boolean hasToken() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * <code>optional string token = 30;</code>
         */
        public ByteString getTokenBytes() {
            // This replaces a cached String with its UTF-8 bytes, so later writes reuse the bytes
            // instead of encoding again.
            Object ref = token_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                token_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // optional string dsid = 40;
        private Object dsid_;

        /**
         * <code>optional string dsid = 40;</code>
         */
        public boolean hasDsid() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        /**
         * <code>optional string dsid = 40;</code>
         */
        public ByteString getDsidBytes() {
            Object ref = dsid_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                dsid_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // repeated Manifest manifests = 50;
        private List<Manifest> manifests_;

        /**
         * <code>repeated Manifest manifests = 50;</code>
         */
        public int getManifestsCount() {
            return manifests_.size();
        }

        /**
         * <code>repeated Manifest manifests = 50;</code>
         */
        public Manifest getManifests(int index) {
            return manifests_.get(index);
        }

        // optional BlockList blockList = 60;
        private BlockList blockList_;

        /**
         * <code>optional BlockList blockList = 60;</code>
         */
        public boolean hasBlockList() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        /**
         * <code>optional BlockList blockList = 60;</code>
         */
        public BlockList getBlockList() {
            return blockList_;
        }

        // optional BlockInfo blockInfo = 70;
        private BlockInfo blockInfo_;

        /**
         * <code>optional BlockInfo blockInfo = 70;</code>
         */
        public boolean hasBlockInfo() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        /**
         * <code>optional BlockInfo blockInfo = 70;</code>
         */
        public BlockInfo getBlockInfo() {
            return blockInfo_;
        }

        // repeated CacheSnapshot snapshots = 80;
        private List<CacheSnapshot> snapshots_;

        /**
         * <code>repeated CacheSnapshot snapshots = 80;</code>
         */
        public int getSnapshotsCount() {
            return snapshots_.size();
        }

        /**
         * <code>repeated CacheSnapshot snapshots = 80;</code>
         */
        public CacheSnapshot getSnapshots(int index) {
            return snapshots_.get(index);
        }

        // optional CacheItem cacheItem = 90;
        private CacheItem cacheItem_;

        /**
         * <code>optional CacheItem cacheItem = 90;</code>
         */
        public boolean hasCacheItem() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        /**
         * <code>optional CacheItem cacheItem = 90;</code>
         */
        public CacheItem getCacheItem() {
            return cacheItem_;
        }

        /**
         * Defaults for unset fields: the first constant of each enum, empty strings, empty
         * read-only lists, and the shared default sub-messages. None is ever null.
         */
        private void initFields() {
            code_ = ResultCode.DS_CODE_SUCCESS;
            dataType_ = DataType.DS_DATA_KEEPALIVE;
            token_ = "";
            dsid_ = "";
            manifests_ = Collections.emptyList();
            blockList_ = BlockList.getDefaultInstance();
            blockInfo_ = BlockInfo.getDefaultInstance();
            snapshots_ = Collections.emptyList();
            cacheItem_ = CacheItem.getDefaultInstance();
        }

        private byte memoizedIsInitialized = -1;

        /**
         * No field is required, so this always ends up true. The result is cached in
         * memoizedIsInitialized: -1 means unknown, 1 means true.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1)
                return isInitialized == 1;

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            // This fills memoizedSerializedSize first, so that nested writeMessage calls can write
            // length prefixes from cached sizes.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeEnum(10, code_.getNumber());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeEnum(20, dataType_.getNumber());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(30, getTokenBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeBytes(40, getDsidBytes());
            }
            // Repeated entries are written one tagged record each, in list order. An empty list
            // writes nothing.
            for (int i = 0; i < manifests_.size(); i++) {
                output.writeMessage(50, manifests_.get(i));
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeMessage(60, blockList_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeMessage(70, blockInfo_);
            }
            for (int i = 0; i < snapshots_.size(); i++) {
                output.writeMessage(80, snapshots_.get(i));
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeMessage(90, cacheItem_);
            }


        }

        private int memoizedSerializedSize = -1;
        /**
         * The size is computed once and cached. -1 means "not yet computed", and 0 is a valid size
         * for a message with nothing set. The cache assumes the message never changes after it is
         * built.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeEnumSize(10, code_.getNumber());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeEnumSize(20, dataType_.getNumber());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeBytesSize(30, getTokenBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeBytesSize(40, getDsidBytes());
            }
            for (int i = 0; i < manifests_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(50, manifests_.get(i));
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeMessageSize(60, blockList_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream
                        .computeMessageSize(70, blockInfo_);
            }
            for (int i = 0; i < snapshots_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(80, snapshots_.get(i));
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream
                        .computeMessageSize(90, cacheItem_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static com.google.protobuf.Parser<SessionMessage> PARSER =
                new AbstractParser<SessionMessage>() {
                    @Override
                    public SessionMessage parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new SessionMessage(input, extensionRegistry);
                    }
                };

        @Override
        public com.google.protobuf.Parser<SessionMessage>
        getParserForType() {
            return PARSER;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        private SessionMessage(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            // This tracks which repeated lists this parse has replaced with fresh ArrayLists. It
            // is separate from bitField0_, because repeated fields carry no presence bit in the
            // message.
            int mutable_bitField0_ = 0;
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 80 is field 10 as a varint: (10 << 3) | 0 = 80.
                        case 80: {
                            int rawValue = input.readEnum();
                            ResultCode value = ResultCode.forNumber(rawValue);
                            // An enum number this code does not know leaves code_ at its default
                            // and the presence bit unset, so the value is dropped instead of
                            // stored as null.
                            if (value != null) {
                                bitField0_ |= 0x00000001;
                                code_ = value;
                            }

                            break;
                        }
                        case 160: {
                            int rawValue = input.readEnum();
                            DataType value = DataType.forNumber(rawValue);
                            // An unknown DataType number is dropped the same way: hasDataType()
                            // stays false.
                            if (value != null) {
                                bitField0_ |= 0x00000002;
                                dataType_ = value;
                            }

                            break;
                        }
                        // Tag 242 is field 30, length-delimited: (30 << 3) | 2 = 242. The raw
                        // bytes are kept; they are turned into a String only when read as text.
                        case 242: {
                            bitField0_ |= 0x00000004;
                            token_ = input.readBytes();
                            break;
                        }
                        case 322: {
                            bitField0_ |= 0x00000008;
                            dsid_ = input.readBytes();
                            break;
                        }
                        case 402: {
                            // The first occurrence of field 50 swaps the shared empty list for a
                            // new ArrayList. Later occurrences append, so every repeated entry on
                            // the wire is kept in order.
                            if (!((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
                                manifests_ = new ArrayList<Manifest>();
                                mutable_bitField0_ |= 0x00000010;
                            }
                            manifests_.add(
                                    input.readMessage(Manifest.PARSER, extensionRegistry));
                            break;
                        }
                        // Tag 482 is field 60, length-delimited. If field 60 appears more than
                        // once, the later copy is merged into the earlier one rather than
                        // replacing it.
                        case 482: {
                            BlockList.Builder subBuilder = null;
                            // The message's own bit 0x10 (not the builder's) marks blockList as
                            // seen earlier in this same parse.
                            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                                subBuilder = blockList_.toBuilderInstance();
                            }
                            blockList_ = input.readMessage(BlockList.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFromBlockList(blockList_);
                                blockList_ = subBuilder.buildUnchecked();
                            }
                            bitField0_ |= 0x00000010;
                            break;
                        }
                        case 562: {
                            BlockInfo.Builder subBuilder = null;
                            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                                subBuilder = blockInfo_.toBuilderInstance();
                            }
                            blockInfo_ = input.readMessage(BlockInfo.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFromBlockInfo(blockInfo_);
                                blockInfo_ = subBuilder.buildUnchecked();
                            }
                            bitField0_ |= 0x00000020;
                            break;
                        }
                        // Tag 642 is field 80, length-delimited. Bit 0x80 here is a parse-local
                        // flag, not a presence bit.
                        case 642: {
                            if (!((mutable_bitField0_ & 0x00000080) == 0x00000080)) {
                                snapshots_ = new ArrayList<CacheSnapshot>();
                                mutable_bitField0_ |= 0x00000080;
                            }
                            snapshots_.add(
                                    input.readMessage(CacheSnapshot.PARSER, extensionRegistry));
                            break;
                        }
                        // Tag 722 is field 90, length-delimited. A repeated occurrence is merged
                        // into the one already read, the same as blockList and blockInfo.
                        case 722: {
                            CacheItem.Builder subBuilder = null;
                            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                                subBuilder = cacheItem_.toBuilderInstance();
                            }
                            cacheItem_ = input.readMessage(CacheItem.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFromItem(cacheItem_);
                                cacheItem_ = subBuilder.buildUnchecked();
                            }
                            bitField0_ |= 0x00000040;
                            break;
                        }
                    }
                }
            }
            catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            }
            catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            }
            finally {
                // This runs even when parsing fails. An unfinished message handed out by the
                // exception then still exposes only read-only lists.
                if (((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
                    manifests_ = Collections.unmodifiableList(manifests_);
                }
                if (((mutable_bitField0_ & 0x00000080) == 0x00000080)) {
                    snapshots_ = Collections.unmodifiableList(snapshots_);
                }
                makeExtensionsImmutable();
            }
        }

        /**
         * Parses a whole byte array as one SessionMessage. An unknown field is skipped. A
         * malformed input throws InvalidProtocolBufferException.
         */
        public static SessionMessage parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        @Override
        public MessageLite.Builder newBuilderForType() {
            return newBuilderInstance();
        }

        @Override
        public MessageLite.Builder toBuilder() {
            return toBuilderInstance();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderInstance() {
            return newBuilder();
        }

        public static Builder newBuilderFrom(SessionMessage prototype) {
            return newBuilder().mergeFromSessionMessage(prototype);
        }

        public Builder toBuilderInstance() {
            return newBuilderFrom(this);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder implements SessionMessageOrBuilder {
            private Builder() {
                initFields();
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Clearing resets every value and bit to the default. The list bits 0x10 and 0x80 are
             * ownership flags, so clearing them makes the next add copy the shared empty list.
             */
            @Override
            public Builder clear() {
                super.clear();
                code_ = ResultCode.DS_CODE_SUCCESS;
                bitField0_ = (bitField0_ & ~0x00000001);
                dataType_ = DataType.DS_DATA_KEEPALIVE;
                bitField0_ = (bitField0_ & ~0x00000002);
                token_ = "";
                bitField0_ = (bitField0_ & ~0x00000004);
                dsid_ = "";
                bitField0_ = (bitField0_ & ~0x00000008);
                manifests_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000010);
                blockList_ = BlockList.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x00000020);
                blockInfo_ = BlockInfo.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x00000040);
                snapshots_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000080);
                cacheItem_ = CacheItem.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x00000100);
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFromSessionMessage(buildUnchecked());
            }

            @Override
            public SessionMessage getDefaultInstanceForType() {
                return SessionMessage.getDefaultInstance();
            }

            @Override
            public MessageLite build() {
                return buildChecked();
            }

            public SessionMessage buildChecked() {
                SessionMessage result = buildUnchecked();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public MessageLite buildPartial() {
                return buildUnchecked();
            }

            public SessionMessage buildUnchecked() {
                SessionMessage result = new SessionMessage(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.code_ = code_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.dataType_ = dataType_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.token_ = token_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.dsid_ = dsid_;
                // Repeated fields have no presence bit in the message. Here the builder's bit 0x10
                // means only that manifests_ is a private ArrayList. It is wrapped read-only and
                // the bit cleared, so the built message and this builder share the list safely. A
                // later add then copies the list again first.
                if (((bitField0_ & 0x00000010) == 0x00000010)) {
                    manifests_ = Collections.unmodifiableList(manifests_);
                    bitField0_ = (bitField0_ & ~0x00000010);
                }
                result.manifests_ = manifests_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    // The builder and message number their presence bits differently. The builder
                    // gives bit 0x10 to "manifests list is a private mutable copy", so blockList,
                    // blockInfo and cacheItem sit one place higher (0x20, 0x40, 0x100) than in the
                    // built message (0x10, 0x20, 0x40). Each is shifted back down here.
                    to_bitField0_ |= 0x00000010;
                }
                result.blockList_ = blockList_;
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.blockInfo_ = blockInfo_;
                // Same as for manifests. Bit 0x80 marks snapshots_ as privately owned. After
                // wrapping, the builder must copy again before it can add.
                if (((bitField0_ & 0x00000080) == 0x00000080)) {
                    snapshots_ = Collections.unmodifiableList(snapshots_);
                    bitField0_ = (bitField0_ & ~0x00000080);
                }
                result.snapshots_ = snapshots_;
                // The builder keeps cacheItem presence in bit 0x100; the message reads it from bit
                // 0x40.
                if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.cacheItem_ = cacheItem_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            @Override
            public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
                return mergeFromSessionMessage((SessionMessage) other);
            }

            public Builder mergeFromSessionMessage(SessionMessage other) {
                // Merging the shared default instance changes nothing, so it returns early by
                // identity.
                if (other == SessionMessage.getDefaultInstance()) return this;
                if (other.hasCode()) {
                    setCode(other.getCode());
                }
                if (other.hasDataType()) {
                    setDataType(other.getDataType());
                }
                // The raw token object, String or ByteString, is shared as is. No UTF-8 conversion
                // happens at merge time.
                if (other.hasToken()) {
                    bitField0_ |= 0x00000004;
                    token_ = other.token_;

                }
                if (other.hasDsid()) {
                    bitField0_ |= 0x00000008;
                    dsid_ = other.dsid_;

                }
                // When the builder's list is empty, it adopts the other message's read-only list
                // without copying. Bit 0x10 is cleared so a later add copies the list before
                // changing it.
                if (!other.manifests_.isEmpty()) {
                    if (manifests_.isEmpty()) {
                        manifests_ = other.manifests_;
                        bitField0_ = (bitField0_ & ~0x00000010);
                    } else {
                        // The builder already holds entries, so it takes a private copy if needed,
                        // then appends. Merging appends; it never replaces.
                        ensureManifestsIsMutable();
                        manifests_.addAll(other.manifests_);
                    }

                }
                if (other.hasBlockList()) {
                    mergeBlockList(other.getBlockList());
                }
                if (other.hasBlockInfo()) {
                    mergeBlockInfo(other.getBlockInfo());
                }
                // This is the same adopt-or-append rule for snapshots, with ownership bit 0x80.
                if (!other.snapshots_.isEmpty()) {
                    if (snapshots_.isEmpty()) {
                        snapshots_ = other.snapshots_;
                        bitField0_ = (bitField0_ & ~0x00000080);
                    } else {
                        ensureSnapshotsIsMutable();
                        snapshots_.addAll(other.snapshots_);
                    }

                }
                if (other.hasCacheItem()) {
                    mergeCacheItem(other.getCacheItem());
                }
                return this;
            }



            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // If parsing fails part way, whatever was read is still merged into this builder
                // before the exception is rethrown.
                SessionMessage parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (SessionMessage) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFromSessionMessage(parsedMessage);
                    }
                }
                return this;
            }
            private int bitField0_;

            // optional ResultCode code = 10;
            private ResultCode code_ = ResultCode.DS_CODE_SUCCESS;

            /**
             * <code>optional ResultCode code = 10;</code>
             */
            public Builder setCode(ResultCode value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                code_ = value;

                return this;
            }

            // optional DataType dataType = 20;
            private DataType dataType_ = DataType.DS_DATA_KEEPALIVE;

            /**
             * <code>optional DataType dataType = 20;</code>
             */
            public Builder setDataType(DataType value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                dataType_ = value;

                return this;
            }

            // optional string token = 30;
            private Object token_ = "";

            /**
             * <code>optional string token = 30;</code>
             */
            public Builder setToken(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                token_ = value;

                return this;
            }

            // optional string dsid = 40;
            private Object dsid_ = "";

            /**
             * <code>optional string dsid = 40;</code>
             */
            public Builder setDsid(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                dsid_ = value;

                return this;
            }

            // repeated Manifest manifests = 50;
            private List<Manifest> manifests_ =
                    Collections.emptyList();

            /**
             * Copy-on-write. A list that is shared or empty is copied into a new ArrayList before
             * the first change. After that, bit 0x10 says this builder owns it.
             */
            private void ensureManifestsIsMutable() {
                if (!((bitField0_ & 0x00000010) == 0x00000010)) {
                    manifests_ = new ArrayList<Manifest>(manifests_);
                    bitField0_ |= 0x00000010;
                }
            }

            /**
             * <code>repeated Manifest manifests = 50;</code>
             */
            public Builder addManifests(Manifest value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureManifestsIsMutable();
                manifests_.add(value);

                return this;
            }

            // optional BlockList blockList = 60;
            private BlockList blockList_ = BlockList.getDefaultInstance();

            /**
             * <code>optional BlockList blockList = 60;</code>
             */
            public Builder setBlockList(BlockList value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                blockList_ = value;

                bitField0_ |= 0x00000020;
                return this;
            }

            /**
             * <code>optional BlockList blockList = 60;</code>
             */
            public Builder mergeBlockList(BlockList value) {
                // The merge is field by field only when this builder already holds a non-default
                // blockList. Otherwise the incoming message is taken as the value. Bit 0x20 is
                // this builder's blockList presence bit.
                if (((bitField0_ & 0x00000020) == 0x00000020) &&
                        blockList_ != BlockList.getDefaultInstance()) {
                    blockList_ =
                            BlockList.newBuilderFrom(blockList_).mergeFromBlockList(value).
                                    buildUnchecked();
                } else {
                    blockList_ = value;

                }
                bitField0_ |= 0x00000020;
                return this;
            }

            // optional BlockInfo blockInfo = 70;
            private BlockInfo blockInfo_ = BlockInfo.getDefaultInstance();

            /**
             * <code>optional BlockInfo blockInfo = 70;</code>
             */
            public Builder mergeBlockInfo(BlockInfo value) {
                // Merge or adopt blockInfo. Bit 0x40 is its presence bit in the builder, which is
                // 0x20 in the message.
                if (((bitField0_ & 0x00000040) == 0x00000040) &&
                        blockInfo_ != BlockInfo.getDefaultInstance()) {
                    blockInfo_ =
                            BlockInfo.newBuilderFrom(blockInfo_).mergeFromBlockInfo(value).
                                    buildUnchecked();
                } else {
                    blockInfo_ = value;

                }
                bitField0_ |= 0x00000040;
                return this;
            }

            // repeated CacheSnapshot snapshots = 80;
            private List<CacheSnapshot> snapshots_ =
                    Collections.emptyList();

            /**
             * Copy-on-write for snapshots, with ownership bit 0x80.
             */
            private void ensureSnapshotsIsMutable() {
                if (!((bitField0_ & 0x00000080) == 0x00000080)) {
                    snapshots_ = new ArrayList<CacheSnapshot>(snapshots_);
                    bitField0_ |= 0x00000080;
                }
            }

            /**
             * <code>repeated CacheSnapshot snapshots = 80;</code>
             */
            public Builder addSnapshots(CacheSnapshot value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureSnapshotsIsMutable();
                snapshots_.add(value);

                return this;
            }

            // optional CacheItem cacheItem = 90;
            private CacheItem cacheItem_ = CacheItem.getDefaultInstance();

            /**
             * <code>optional CacheItem cacheItem = 90;</code>
             */
            public Builder mergeCacheItem(CacheItem value) {
                // Merge or adopt cacheItem. Bit 0x100 is its builder presence bit, which is 0x40
                // in the message.
                if (((bitField0_ & 0x00000100) == 0x00000100) &&
                        cacheItem_ != CacheItem.getDefaultInstance()) {
                    cacheItem_ =
                            CacheItem.newBuilderFrom(cacheItem_).mergeFromItem(value).
                                    buildUnchecked();
                } else {
                    cacheItem_ = value;

                }
                bitField0_ |= 0x00000100;
                return this;
            }

            private void initFields() {

            }

            @Override
            public final boolean isInitialized() {

                return true;
            }
        }
    }

}
