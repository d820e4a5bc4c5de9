/*
 * Defines the Stats protobuf message: an optional nested GameProto.GameSave, winning-game and
 * daily-challenge flags, and year, month and day integers, along with its Builder and parser.
 * Static setup builds a file descriptor that depends on GameProto's descriptor, then takes the
 * message type and a field accessor table used for reflection. A Stats instance is an immutable
 * snapshot whose bitField records which of the six fields were set; the Builder collects values
 * and presence bits, and buildPartial copies them across. Reading goes parser →
 * Builder.mergeFrom(CodedInputStream) → buildPartial, and writing goes through writeTo and
 * getSerializedSize.
 */
package app.game;

import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;

import java.io.IOException;
import java.io.InputStream;

public abstract class GameStatsProto {
    /**
     * The serialized descriptor is resolved against GameProto's descriptor, passed as the
     * dependency array, so GameProto's descriptor must build before this one.
     */
    private static com.google.protobuf.Descriptors.FileDescriptor descriptorData = com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
            new String[]{"\n\013stats.proto\022\010app.game\032\ngame.proto\"\206\001\n\005" +
            "Stats\022$\n\010klondike\030\001 \001(\0132\022.app.game.GameS" +
            "ave\022\024\n\014winning_game\030\002 \001(\010\022\027\n\017daily_chall" +
            "enge\030\003 \001(\010\022\014\n\004year\030\004 \001(\005\022\r\n\005month\030\005 \001(\005\022" +
            "\013\n\003day\030\006 \001(\005B\032\n\010app.gameB\016GameStatsProto"}, new com.google.protobuf.Descriptors.FileDescriptor[]{GameProto.getDescriptor()});
    /**
     * Static initializers run in textual order, so descriptorData is already set when
     * getFileDescriptor is called here; index 0 is the message type the Stats class binds to.
     */
    private static final com.google.protobuf.Descriptors.Descriptor descriptor = (com.google.protobuf.Descriptors.Descriptor)getFileDescriptor().getMessageTypes().get(0);
    /**
     * The names are camel-case field names in field-number order; ensureFieldAccessorsInitialized
     * later binds them by reflection to the matching methods on Stats and Builder, so renaming
     * those methods breaks reflective access.
     */
    private static final GeneratedMessageV3.FieldAccessorTable fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(descriptor, new String[]{"Klondike", "WinningGame", "DailyChallenge", "Year", "Month", "Day"});
    static {
        // Forces GameProto's descriptor to be built while this class initializes.
        GameProto.getDescriptor();
    }
    static com.google.protobuf.Descriptors.Descriptor getDescriptor() {
        return descriptor;
    }

    static GeneratedMessageV3.FieldAccessorTable getFieldAccessorTable() {
        return fieldAccessorTable;
    }

    /**
     * Public entry point for reflective access to the whole descriptor, including its GameProto
     * dependency.
     */
    public static com.google.protobuf.Descriptors.FileDescriptor getFileDescriptor() {
        return descriptorData;
    }

    /**
     * Each value field only counts when its presence bit in bitField is set; an unset field reads
     * as its default (false, 0, or the GameSave default instance).
     */
    public static final class Stats extends GeneratedMessageV3 implements com.google.protobuf.MessageOrBuilder {
        /**
         * Presence bits: 1 klondike, 2 winningGame, 4 dailyChallenge, 8 year, 16 month, 32 day;
         * buildPartial sets them on a new message.
         */
        private int bitField;
        /**
         * Stays null until buildPartial copies a value in; getKlondike substitutes the default
         * instance.
         */
        private GameProto.GameSave klondike_;
        private boolean winningGame_;
        private boolean dailyChallenge_;
        private int year_;
        private int month_;
        private int day_;
        /**
         * Cache for isInitialized: -1 means not yet checked and 1 means initialized.
         */
        private byte memoizedIsInitialized;
        /**
         * Shared empty message; newBuilder and toBuilder compare against it by identity to skip
         * copying.
         */
        private static final Stats defaultInstance = new Stats();
        /**
         * Called by Builder.buildPartial, which fills in the fields and bits after this returns.
         */
        private Stats(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            memoizedIsInitialized = -1;
        }

        /**
         * Creates the all-default message held in defaultInstance.
         */
        private Stats() {
            winningGame_ = false;
            dailyChallenge_ = false;
            year_ = 0;
            month_ = 0;
            day_ = 0;
            memoizedIsInitialized = -1;
        }

        public static Stats getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public Stats getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
            return GameStatsProto.getDescriptor();
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            // Binds the accessor table lazily on first reflective use; the Builder makes the same
            // call, so whichever runs first does the binding.
            return GameStatsProto.getFieldAccessorTable().ensureFieldAccessorsInitialized(Stats.class, Builder.class);
        }

        /**
         * Presence comes from the bit, not the value: a field explicitly set to false or 0 still
         * reports true here.
         */
        public boolean hasKlondike() {
            return (bitField & 1) != 0;
        }

        /**
         * Returns the GameSave default instance rather than null when the field was not set.
         */
        public GameProto.GameSave getKlondike() {
            return klondike_ == null ? GameProto.GameSave.getDefaultInstance() : klondike_;
        }

        public boolean hasWinningGame() {
            return (bitField & 2) != 0;
        }

        public boolean getWinningGame() {
            return winningGame_;
        }

        public boolean hasDailyChallenge() {
            return (bitField & 4) != 0;
        }

        public boolean getDailyChallenge() {
            return dailyChallenge_;
        }

        public boolean hasYear() {
            return (bitField & 8) != 0;
        }

        public int getYear() {
            return year_;
        }

        public boolean hasMonth() {
            return (bitField & 16) != 0;
        }

        public int getMonth() {
            return month_;
        }

        public boolean hasDay() {
            return (bitField & 32) != 0;
        }

        public int getDay() {
            return day_;
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
            if ((bitField & 1) != 0) {
                output.writeMessage(1, getKlondike());
            }
            if ((bitField & 2) != 0) {
                output.writeBool(2, winningGame_);
            }
            if ((bitField & 4) != 0) {
                output.writeBool(3, dailyChallenge_);
            }
            if ((bitField & 8) != 0) {
                output.writeInt32(4, year_);
            }
            if ((bitField & 16) != 0) {
                output.writeInt32(5, month_);
            }
            if ((bitField & 32) != 0) {
                output.writeInt32(6, day_);
            }
            getUnknownFields().writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((bitField & 1) != 0) {
                size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, getKlondike());
            }
            if ((bitField & 2) != 0) {
                size += com.google.protobuf.CodedOutputStream.computeBoolSize(2, winningGame_);
            }
            if ((bitField & 4) != 0) {
                size += com.google.protobuf.CodedOutputStream.computeBoolSize(3, dailyChallenge_);
            }
            if ((bitField & 8) != 0) {
                size += com.google.protobuf.CodedOutputStream.computeInt32Size(4, year_);
            }
            if ((bitField & 16) != 0) {
                size += com.google.protobuf.CodedOutputStream.computeInt32Size(5, month_);
            }
            if ((bitField & 32) != 0) {
                size += com.google.protobuf.CodedOutputStream.computeInt32Size(6, day_);
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Stats)) {
                return super.equals(obj);
            }
            Stats other = (Stats)obj;
            if (hasKlondike() != other.hasKlondike()) {
                return false;
            }
            if (hasKlondike() && !getKlondike().equals(other.getKlondike())) {
                return false;
            }
            if (hasWinningGame() != other.hasWinningGame()) {
                return false;
            }
            if (hasWinningGame() && getWinningGame() != other.getWinningGame()) {
                return false;
            }
            if (hasDailyChallenge() != other.hasDailyChallenge()) {
                return false;
            }
            if (hasDailyChallenge() && getDailyChallenge() != other.getDailyChallenge()) {
                return false;
            }
            if (hasYear() != other.hasYear()) {
                return false;
            }
            if (hasYear() && getYear() != other.getYear()) {
                return false;
            }
            if (hasMonth() != other.hasMonth()) {
                return false;
            }
            if (hasMonth() && getMonth() != other.getMonth()) {
                return false;
            }
            if (hasDay() != other.hasDay()) {
                return false;
            }
            if (hasDay() && getDay() != other.getDay()) {
                return false;
            }
            if (!getUnknownFields().equals(other.getUnknownFields())) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int hashCode = memoizedHashCode;
            if (hashCode != 0) {
                return hashCode;
            }
            hashCode = 779 + getDescriptor().hashCode();
            if (hasKlondike()) {
                hashCode = 37 * hashCode + 1;
                hashCode = 53 * hashCode + getKlondike().hashCode();
            }
            if (hasWinningGame()) {
                hashCode = 37 * hashCode + 2;
                hashCode = 53 * hashCode + Internal.hashBoolean(getWinningGame());
            }
            if (hasDailyChallenge()) {
                hashCode = 37 * hashCode + 3;
                hashCode = 53 * hashCode + Internal.hashBoolean(getDailyChallenge());
            }
            if (hasYear()) {
                hashCode = 37 * hashCode + 4;
                hashCode = 53 * hashCode + getYear();
            }
            if (hasMonth()) {
                hashCode = 37 * hashCode + 5;
                hashCode = 53 * hashCode + getMonth();
            }
            if (hasDay()) {
                hashCode = 37 * hashCode + 6;
                hashCode = 53 * hashCode + getDay();
            }
            hashCode = 29 * hashCode + getUnknownFields().hashCode();
            memoizedHashCode = hashCode;
            return hashCode;
        }

        public static Stats parseFrom(InputStream input) throws IOException {
            // Reads the stream as one message through parser; parse failures surface as
            // IOException.
            return (Stats)GeneratedMessageV3.parseWithIOException(parser, input);
        }

        public static Builder newBuilder() {
            // Going through toBuilder on the default instance yields an empty Builder.
            Stats instance = defaultInstance;
            return instance.toBuilder();
        }

        @Override
        public Builder toBuilder() {
            // Copying via mergeFrom is skipped for the default instance because it has nothing to
            // copy.
            return this == defaultInstance ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            // Builder attached to a parent builder, for use when this message is edited as a
            // nested field.
            return new Builder(parent);
        }

        /**
         * Mutable counterpart of Stats with the same presence-bit layout: setters and parsing set
         * bits, clear methods drop them, and buildPartial copies present fields into a new Stats.
         * The klondike value is held either as a plain message in klondike_ or, once a nested
         * builder is requested, inside klondikeBuilder, not both at once.
         */
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements com.google.protobuf.MessageOrBuilder {

            private int bitField;

            private GameProto.GameSave klondike_;

            /**
             * Once created, this owns the klondike value and klondike_ stays null.
             */
            private com.google.protobuf.SingleFieldBuilderV3 klondikeBuilder;

            private boolean winningGame_;

            private boolean dailyChallenge_;

            private int year_;

            private int month_;

            private int day_;

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return GameStatsProto.getFieldAccessorTable().ensureFieldAccessorsInitialized(Stats.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * When the library's alwaysUseFieldBuilders flag is on, the nested klondike builder is
             * created eagerly instead of on first use.
             */
            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    getKlondikeFieldBuilder();
                }
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public Builder setField(com.google.protobuf.Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            @Override
            public Builder addRepeatedField(com.google.protobuf.Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public final Builder setUnknownFields(com.google.protobuf.UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(com.google.protobuf.UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            @Override
            public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
                return GameStatsProto.getDescriptor();
            }

            @Override
            public Stats getDefaultInstanceForType() {
                return Stats.getDefaultInstance();
            }

            @Override
            public Stats build() {
                // A freshly built Stats reports itself initialized, so this returns the same
                // message buildPartial gives.
                Stats result = buildPartial();
                if (!result.isInitialized())
                    throw com.google.protobuf.AbstractMessage.Builder.newUninitializedMessageException(result);
                return result;
            }

            @Override
            public Stats buildPartial() {
                // Only fields whose bit is set are copied, and the same bits are OR-ed into the
                // result, so unset fields keep their defaults and stay off the wire. Example:
                // bitField 0x9 copies klondike and year and leaves the result's bitField at 0x9.
                Stats result = new Stats(this);
                int from_bitField = bitField;
                int to_bitField = 0;
                if ((from_bitField & 0x1) != 0) {
                    // With a nested builder active, its build() supplies the message, because
                    // klondike_ is null in that state.
                    result.klondike_ = (this.klondikeBuilder == null) ? this.klondike_ : (GameProto.GameSave)this.klondikeBuilder.build();
                    to_bitField |= 0x1;
                }
                if ((from_bitField & 0x2) != 0) {
                    result.winningGame_ = this.winningGame_;
                    to_bitField |= 0x2;
                }
                if ((from_bitField & 0x4) != 0) {
                    result.dailyChallenge_ = this.dailyChallenge_;
                    to_bitField |= 0x4;
                }
                if ((from_bitField & 0x8) != 0) {
                    result.year_ = this.year_;
                    to_bitField |= 0x8;
                }
                if ((from_bitField & 0x10) != 0) {
                    result.month_ = this.month_;
                    to_bitField |= 0x10;
                }
                if ((from_bitField & 0x20) != 0) {
                    result.day_ = this.day_;
                    to_bitField |= 0x20;
                }
                result.bitField |= to_bitField;
                // Marks the builder as built for the library's change notification to parent
                // builders.
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(com.google.protobuf.Message other) {
                // Fast path for the same type; other message types go through the descriptor-based
                // merge in the superclass.
                if (other instanceof Stats)
                    return mergeFrom((Stats)other);
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(Stats other) {
                // Merging the default instance would set nothing, so it returns at once.
                if (other == Stats.getDefaultInstance())
                    return this;
                // The nested save is merged field by field rather than replaced; scalar fields
                // present in other overwrite this builder's, and absent ones leave them untouched.
                if (other.hasKlondike())
                    mergeKlondike(other.getKlondike());
                if (other.hasWinningGame())
                    setWinningGame(other.getWinningGame());
                if (other.hasDailyChallenge())
                    setDailyChallenge(other.getDailyChallenge());
                if (other.hasYear())
                    setYear(other.getYear());
                if (other.hasMonth())
                    setMonth(other.getMonth());
                if (other.hasDay())
                    setDay(other.getDay());
                // Unknown fields from both sides are combined, so nothing read earlier is lost.
                mergeUnknownFields(other.getUnknownFields());
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws IOException {
                // Fails with NullPointerException on a null registry before any input is consumed.
                extensionRegistry.getClass();
                try {
                    boolean done = false;
                    while (!done) {
                        int tag;
                        // Each tag is the field number times 8 plus the wire type: 10 is field 1
                        // length-delimited (1×8+2), 16 is field 2 varint (2×8+0), up to 48 for
                        // field 6; 0 marks the end of input.
                        tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                continue;
                            case 10:
                                // Parses straight into the nested builder, so a repeated field 1
                                // in the input merges into the earlier value rather than replacing
                                // it.
                                input.readMessage(getKlondikeFieldBuilder().getBuilder(), extensionRegistry);
                                this.bitField |= 0x1;
                                continue;
                            case 16:
                                // A later occurrence of a scalar field overwrites the earlier one.
                                this.winningGame_ = input.readBool();
                                this.bitField |= 0x2;
                                continue;
                            case 24:
                                this.dailyChallenge_ = input.readBool();
                                this.bitField |= 0x4;
                                continue;
                            case 32:
                                this.year_ = input.readInt32();
                                this.bitField |= 0x8;
                                continue;
                            case 40:
                                this.month_ = input.readInt32();
                                this.bitField |= 0x10;
                                continue;
                            case 48:
                                this.day_ = input.readInt32();
                                this.bitField |= 0x20;
                                continue;
                        }
                        // Tags not listed are kept as unknown fields; a false return, as for an
                        // end-group tag, stops the loop.
                        if (!super.parseUnknownField(input, extensionRegistry, tag))
                            done = true;
                    }
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    // Rethrows the underlying IOException when the protocol error wraps one.
                    throw e.unwrapIOException();
                } finally {
                    // Runs on both success and failure, so fields read before an error stay in the
                    // builder for buildPartial to recover.
                    onChanged();
                }
                return this;
            }

            /**
             * Reads through the nested builder when one exists, since klondike_ is null then.
             */
            public GameProto.GameSave getKlondike() {
                if (this.klondikeBuilder == null)
                    return (this.klondike_ == null) ? GameProto.GameSave.getDefaultInstance() : this.klondike_;
                return (GameProto.GameSave)this.klondikeBuilder.getMessage();
            }

            /**
             * The explicit null check covers only the plain-field path; with a nested builder the
             * value goes to setMessage instead.
             */
            public Builder setKlondike(GameProto.GameSave value) {
                if (this.klondikeBuilder == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    this.klondike_ = value;
                } else {
                    this.klondikeBuilder.setMessage(value);
                }
                this.bitField |= 0x1;
                onChanged();
                return this;
            }

            /**
             * If a non-default value is already present, value is merged into it through a nested
             * builder, which from then on holds the field; otherwise value simply replaces
             * klondike_. Example: with no klondike set, merging a save X just stores X.
             */
            public Builder mergeKlondike(GameProto.GameSave value) {
                if (this.klondikeBuilder == null) {
                    if ((this.bitField & 0x1) != 0 && this.klondike_ != null && this.klondike_ != GameProto.GameSave.getDefaultInstance()) {
                        getKlondikeBuilder().mergeFrom(value);
                    } else {
                        this.klondike_ = value;
                    }
                } else {
                    this.klondikeBuilder.mergeFrom(value);
                }
                this.bitField |= 0x1;
                onChanged();
                return this;
            }

            /**
             * Marks klondike present even if the caller never edits the returned builder, and
             * moves storage into the nested builder.
             */
            public GameProto.GameSave.Builder getKlondikeBuilder() {
                this.bitField |= 0x1;
                onChanged();
                return (GameProto.GameSave.Builder)getKlondikeFieldBuilder().getBuilder();
            }

            /**
             * Created lazily and seeded from the current value or the default instance; klondike_
             * is then nulled so only the nested builder holds the field, and isClean() gives its
             * initial clean state.
             */
            private com.google.protobuf.SingleFieldBuilderV3 getKlondikeFieldBuilder() {
                if (this.klondikeBuilder == null) {
                    this.klondikeBuilder = new com.google.protobuf.SingleFieldBuilderV3(getKlondike(), getParentForChildren(), isClean());
                    this.klondike_ = null;
                }
                return this.klondikeBuilder;
            }

            /**
             * Like the other scalar setters, stores the value and its presence bit together, so
             * setting false still makes the field present.
             */
            public Builder setWinningGame(boolean value) {
                this.winningGame_ = value;
                this.bitField |= 0x2;
                onChanged();
                return this;
            }

            public Builder setDailyChallenge(boolean value) {
                this.dailyChallenge_ = value;
                this.bitField |= 0x4;
                onChanged();
                return this;
            }

            public Builder setYear(int value) {
                this.year_ = value;
                this.bitField |= 0x8;
                onChanged();
                return this;
            }

            public Builder setMonth(int value) {
                this.month_ = value;
                this.bitField |= 0x10;
                onChanged();
                return this;
            }

            public Builder setDay(int value) {
                this.day_ = value;
                this.bitField |= 0x20;
                onChanged();
                return this;
            }

            // The reflective field accessors (toString, getAllFields) also ask the builder for has, get and clear.
            private Builder clearBit(int bit) {
                this.bitField &= ~bit;
                onChanged();
                return this;
            }

            public boolean hasKlondike() {
                return (this.bitField & 0x1) != 0;
            }

            public Builder clearKlondike() {
                // The nested builder is disposed to detach it from this builder before both stores
                // are dropped, so a later getKlondike returns the default instance.
                this.klondike_ = null;
                if (this.klondikeBuilder != null) {
                    this.klondikeBuilder.dispose();
                    this.klondikeBuilder = null;
                }
                return clearBit(0x1);
            }

            public boolean hasWinningGame() {
                return (this.bitField & 0x2) != 0;
            }

            public boolean getWinningGame() {
                return this.winningGame_;
            }

            public Builder clearWinningGame() {
                // Resets the value to its default as well as clearing the bit, so getWinningGame
                // reads false afterwards.
                this.winningGame_ = false;
                return clearBit(0x2);
            }

            public boolean hasDailyChallenge() {
                return (this.bitField & 0x4) != 0;
            }

            public boolean getDailyChallenge() {
                return this.dailyChallenge_;
            }

            public Builder clearDailyChallenge() {
                this.dailyChallenge_ = false;
                return clearBit(0x4);
            }

            public boolean hasYear() {
                return (this.bitField & 0x8) != 0;
            }

            public int getYear() {
                return this.year_;
            }

            public Builder clearYear() {
                this.year_ = 0;
                return clearBit(0x8);
            }

            public boolean hasMonth() {
                return (this.bitField & 0x10) != 0;
            }

            public int getMonth() {
                return this.month_;
            }

            public Builder clearMonth() {
                this.month_ = 0;
                return clearBit(0x10);
            }

            public boolean hasDay() {
                return (this.bitField & 0x20) != 0;
            }

            public int getDay() {
                return this.day_;
            }

            public Builder clearDay() {
                this.day_ = 0;
                return clearBit(0x20);
            }
        }

        /**
         * Returns partial messages, so a Stats with missing fields still comes back; on any
         * failure the partly filled message is attached to the thrown
         * InvalidProtocolBufferException.
         */
        public static final com.google.protobuf.Parser<Stats> parser = new com.google.protobuf.AbstractParser<Stats>() {
            @Override
            public GameStatsProto.Stats parsePartialFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
                Builder builder = GameStatsProto.Stats.newBuilder();
                try {
                    builder.mergeFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(builder.buildPartial());
                } catch (com.google.protobuf.UninitializedMessageException e) {
                    // UninitializedMessageException is converted so callers see a single exception
                    // type.
                    throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
                } catch (IOException e) {
                    throw (new com.google.protobuf.InvalidProtocolBufferException(e)).setUnfinishedMessage(builder.buildPartial());
                }
                return builder.buildPartial();
            }
        };
    }
}
